package com.zalletia.belnenex.tvremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * The hidden text field that takes the soft keyboard's input for the TV. Its {@link Interceptor}
 * sees each key and each text the keyboard commits first, and takes it by returning true.
 */
public class FadingTextView extends EditText {
    public interface Interceptor {
        boolean interceptKey(int keyCode, KeyEvent event);

        boolean interceptText(CharSequence text);
    }

    private Interceptor interceptor;

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptor != null && interceptor.interceptKey(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (interceptor != null && interceptor.interceptText(text)) {
                    return true;
                }
                return super.commitText(text, newCursorPosition);
            }
        };
    }
}
