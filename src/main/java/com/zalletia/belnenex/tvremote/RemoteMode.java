/*
 * Two remote modes, each carrying its sliding-layout screen index and the toggle button's icon
 * resource.
 */
package com.zalletia.belnenex.tvremote;

import com.mmxcanvasplus.R;

enum RemoteMode
{
  TV(0, R.drawable.icon_04_touchpad_selector),
  TOUCHPAD(1, R.drawable.icon_04_buttons_selector);

  final int code;
  final int iconRes;

  private RemoteMode(int code, int iconRes)
  {
    this.code = code;
    this.iconRes = iconRes;
  }
}
