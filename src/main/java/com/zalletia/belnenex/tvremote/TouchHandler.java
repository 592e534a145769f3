/*
 * Listens for touches on the given view and passes each event to up to three receivers in a fixed
 * order: the optional down/up listener, then the optional position filter, then the command
 * handler.
 */
package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler
  implements View.OnTouchListener
{
  private CommandHanler commandHandler;
  private TransferPositionFilter positionFilter;
  private TouchUpEventInterfaces touchUpListener;

  /**
   * commandHandler must be non-null: onTouch calls it on every event without a check.
   */
  public TouchHandler(View view, CommandHanler commandHandler)
  {
    this.commandHandler = commandHandler;
    if (view != null)
      view.setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (this.touchUpListener != null)
    {
      // Other actions reach only the filter and the command handler.
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        this.touchUpListener.onTouchDown();
        break;
      case MotionEvent.ACTION_UP:
        this.touchUpListener.onTouchUp();
        break;
      default:
        break;
      }
    }
    if (this.positionFilter != null)
      this.positionFilter.filter(event);
    this.commandHandler.handleMotionEvent(event);
    // Returning true consumes every event, so the view keeps receiving the rest of each gesture.
    return true;
  }

  public void setTouchInterface(TouchUpEventInterfaces touchUpListener)
  {
    this.touchUpListener = touchUpListener;
  }

  public void setTransferPositionFilter(TransferPositionFilter positionFilter)
  {
    this.positionFilter = positionFilter;
  }

  public interface TouchUpEventInterfaces
  {
    void onTouchDown();

    void onTouchUp();
  }

  public interface TransferPositionFilter
  {
    void filter(MotionEvent event);
  }
}
