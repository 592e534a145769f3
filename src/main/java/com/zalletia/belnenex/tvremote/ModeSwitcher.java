/*
 * Holds the current remote mode and keeps a sliding layout and an image button in step with it:
 * every change, construction included, snaps the layout to the mode's screen code and sets the
 * button's icon.
 */
package com.zalletia.belnenex.tvremote;

import android.widget.ImageButton;

import com.zalletia.belnenex.tvremote.layout.SlidingLayout;

final class ModeSwitcher
{
  private final ImageButton button;
  private RemoteMode mode;
  private final SlidingLayout slidingLayout;

  ModeSwitcher(RemoteMode mode, SlidingLayout slidingLayout, ImageButton button)
  {
    this.mode = mode;
    this.slidingLayout = slidingLayout;
    this.button = button;
    updateView();
  }

  RemoteMode getMode()
  {
    return this.mode;
  }

  void setMode(RemoteMode mode)
  {
    this.mode = mode;
    updateView();
  }

  void toggle()
  {
    setMode(RemoteMode.TOUCHPAD.equals(this.mode) ? RemoteMode.TV : RemoteMode.TOUCHPAD);
  }

  void updateView()
  {
    this.slidingLayout.snapToScreen(this.mode.code);
    this.button.setImageResource(this.mode.iconRes);
  }
}
