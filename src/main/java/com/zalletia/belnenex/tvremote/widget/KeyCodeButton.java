package com.zalletia.belnenex.tvremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.mmxcanvasplus.R;

/**
 * A button that stands for a key, given in the layout as app:keyCode. It tells the screen that
 * holds it (a {@link KeyCodeHandler}) of press, hold every 100 ms, and release;
 * click, long-click and touch listeners still work as on any button. Without a key code it is a
 * plain button.
 */
public class KeyCodeButton extends ImageButton {
    private final Key.Code code;
    private KeyCodeHandler handler;
    private boolean held;

    private final Runnable holdRepeat = new Runnable() {
        @Override
        public void run() {
            if (held) {
                handler.onKeyHeld(code);
                postDelayed(this, 100);
            }
        }
    };

    public KeyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyCodeButton);
        int number = a.getInt(R.styleable.KeyCodeButton_keyCode, 0);
        a.recycle();
        code = number == 0 ? null : new Key.Code(number);
        if (context instanceof KeyCodeHandler) {
            handler = (KeyCodeHandler) context;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (code != null && handler != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                held = true;
                handler.onKeyPressed(code);
                postDelayed(holdRepeat, 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                held = false;
                removeCallbacks(holdRepeat);
                handler.onKeyReleased(code);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.onKeyClicked(code);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Told by a {@link KeyCodeButton} when its key is pressed, held, released and clicked. Each
     * screen overrides the ones it uses.
     */
    public interface KeyCodeHandler {
        default void onKeyPressed(Key.Code code) {
        }

        default void onKeyHeld(Key.Code code) {
        }

        default void onKeyReleased(Key.Code code) {
        }

        default void onKeyClicked(Key.Code code) {
        }
    }
}
