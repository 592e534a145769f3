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

  public TextInputHandler(Context context)
  {
    this.context = context;
  }

  private boolean isPrintable(int code)
  {
    return (code > 0) && (code < 256);
  }

  /**
   * Sets the composing flag only when a display is attached. showText clears the flag even without
   * one.
   */
  private void showComposingText(CharSequence text)
  {
    if (this.display != null)
    {
      this.display.setText(text);
      this.composing = true;
    }
  }

  private void showText(CharSequence text)
  {
    if (this.display != null)
      this.display.setText(text);
    this.composing = false;
  }

  public boolean onKeyEvent(KeyEvent event)
  {
    boolean handled = true;
    // Only key-down is handled and returns true. Every other action returns false.
    if (event.getAction() != KeyEvent.ACTION_DOWN)
    {
      handled = false;
    }
    else
    {
      int keyCode = event.getKeyCode();
      // Enter shows the localized enter label and space shows a single space. Every other key,
      // delete included, leaves the display unchanged.
      if (keyCode == KeyEvent.KEYCODE_ENTER)
        showComposingText(this.context.getString(R.string.keyboard_enter));
      else if ((keyCode != KeyEvent.KEYCODE_DEL) && (keyCode == KeyEvent.KEYCODE_SPACE))
        showText(" ");
    }
    return handled;
  }

  public boolean onTextInput(CharSequence text)
  {
    showText(text);
    return true;
  }

  public void setDisplay(TextView display)
  {
    this.display = display;
  }
}
