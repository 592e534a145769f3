/*
 * On a click, lets the float view handle it, shows the right panel and repositions the clicked
 * view through the window manager at the vertical middle of the screen.
 */
package com.zalletia.belnenex.tvremote;

import android.util.DisplayMetrics;
import android.view.View;

class CenterOnClickListener  implements View.OnClickListener
{
	
	 final RemoteMainActivity activity;
	 private int screenHeight;
  
  public CenterOnClickListener(RemoteMainActivity activity)
  {
	  this.activity = activity;
    this.screenHeight = 0;
    DisplayMetrics metrics = new DisplayMetrics();
    RemoteMainActivity.windowManager.getDefaultDisplay().getMetrics(metrics);
    // Measured once here, so later display size changes are not picked up.
    this.screenHeight = metrics.heightPixels;
  }

  @Override
  public void onClick(View view)
  {
	  activity.floatView.handleClick();
	  activity.showRightPanel(activity.rightPanel);
	  // center the clicked view vertically on the screen
	  activity.floatParams.y =  this.screenHeight / 2 - view.getHeight() / 2;
	  // Example: height 1920 and view 200 give y 860.
	  RemoteMainActivity.windowManager.updateViewLayout(view, activity.floatParams);
  }

}
