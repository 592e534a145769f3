package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler
  implements View.OnTouchListener
{
  private CommandHanler commandHandler;
  private TouchHandler$TransferPosionFilter positionFilter;
  private TouchHandler$TouchUpEventInterfaces touchUpListener;

  /**
   * Registers itself on the view only when one is given. commandHandler must be non-null, because
   * every event is forwarded to it.
   */
  public TouchHandler(View paramView, CommandHanler paramCommandHanler)
  {
    this.commandHandler = paramCommandHanler;
    if (paramView != null)
      paramView.setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.touchUpListener != null)
    {
      // Actions 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP. Other actions reach only the
      // filter and the command handler.
      switch (paramMotionEvent.getAction())
      {
      case 0:
        this.touchUpListener.onTouchDown();
        break;
      case 1:
        this.touchUpListener.onTouchUp();
        break;
      default:
        break;
      }
    }
    // The filter runs before the command handler on every event.
    if (this.positionFilter != null)
      this.positionFilter.filter(paramMotionEvent);
    this.commandHandler.handleMotionEvent(paramMotionEvent);
    // Always consumes the event, so the view gets no further touch handling.
    return true;
  }

  public void setTouchInterface(TouchHandler$TouchUpEventInterfaces paramTouchUpEventInterfaces)
  {
    this.touchUpListener = paramTouchUpEventInterfaces;
  }

  public void setTransferPosionFilter(TouchHandler$TransferPosionFilter paramTransferPosionFilter)
  {
    this.positionFilter = paramTransferPosionFilter;
  }
}
