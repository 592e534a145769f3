package com.zalletia.belnenex.tvremote;

/**
 * Notified of down and up before the event reaches the filter.
 */
public abstract interface TouchHandler$TouchUpEventInterfaces
{
  public abstract void onTouchDown();

  public abstract void onTouchUp();
}
