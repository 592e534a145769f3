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
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    RemoteMainActivity.windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
    // The height is read once here, so a later rotation is not picked up.
    this.screenHeight = localDisplayMetrics.heightPixels;
  }

  @Override
  public void onClick(View paramView)
  {
	  activity.floatView.handleClick();
	  activity.showRightPanel(activity.rightPanel);
	  // center the clicked view vertically on the screen
	  activity.floatParams.y =  this.screenHeight / 2 - paramView.getHeight() / 2;
	  // With a 1920 px screen and a 200 px view, y = 960 - 100 = 860.
	  RemoteMainActivity.windowManager.updateViewLayout(paramView, activity.floatParams);
  }

}
