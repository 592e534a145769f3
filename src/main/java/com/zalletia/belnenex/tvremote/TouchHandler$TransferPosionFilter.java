package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;

/**
 * Sees every touch event before the command handler does.
 */
public abstract interface TouchHandler$TransferPosionFilter
{
  public abstract void filter(MotionEvent paramMotionEvent);
}
