package com.zalletia.belnenex.tvremote.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mmxcanvasplus.R;

/**
 * The float button that stands in for the mirror screen's hidden right-hand tools. One is shared;
 * init puts it in the given screen's window, at the right edge.
 */
public class MinimumFloatView {
    private static MinimumFloatView instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private ImageView button;

    public static synchronized MinimumFloatView getInstance() {
        if (instance == null) {
            instance = new MinimumFloatView();
        }
        return instance;
    }

    public void init(Activity activity) {
        removeFloatView();
        windowManager = activity.getWindowManager();
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        button = new ImageView(activity);
        button.setImageResource(R.drawable.float_button_selector);
        windowManager.addView(button, params);
    }

    public WindowManager.LayoutParams getFloatWindowParams() {
        return params;
    }

    public void setMyImageviewClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void showFloatView() {
        button.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        button.setVisibility(View.GONE);
    }

    /** A click brings the tools back, so the button goes out of the way. */
    public void handleClick() {
        hideFloatView();
    }

    public void removeFloatView() {
        if (button != null) {
            windowManager.removeViewImmediate(button);
            button = null;
        }
    }
}
