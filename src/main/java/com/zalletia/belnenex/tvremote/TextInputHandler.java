package com.zalletia.belnenex.tvremote;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mmxcanvasplus.R;

public final class TextInputHandler
{
  private boolean composing;
  private final Context context;
  private TextView display;

  public TextInputHandler(Context paramContext)
  {
    this.context = paramContext;
  }

  private boolean isPrintable(int paramInt)
  {
    return (paramInt > 0) && (paramInt < 256);
  }

  /**
   * Sets the composing flag only when a display is attached. showText clears the flag even without
   * one.
   */
  private void showComposingText(CharSequence paramCharSequence)
  {
    if (this.display != null)
    {
      this.display.setText(paramCharSequence);
      this.composing = true;
    }
  }

  private void showText(CharSequence paramCharSequence)
  {
    if (this.display != null)
      this.display.setText(paramCharSequence);
    this.composing = false;
  }

  public boolean onKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Only key-down (action 0) is handled and returns true. Every other action returns false.
    if (paramKeyEvent.getAction() != 0)
    {
      bool = false;
    }
    else
    {
      int i = paramKeyEvent.getKeyCode();
      // Enter (66) shows the localized enter label and space (62) shows a single space. Every
      // other key, delete (67) included, leaves the display unchanged.
      if (i == 66)
        showComposingText(this.context.getString(R.string.keyboard_enter));
      else if ((i != 67) && (i == 62))
        showText(" ");
    }
    return bool;
  }

  public boolean onTextInput(CharSequence paramCharSequence)
  {
    showText(paramCharSequence);
    return true;
  }

  public void setDisplay(TextView paramTextView)
  {
    this.display = paramTextView;
  }
}
