/*
 * Keeps one floating icon in the window manager as a process-wide singleton. show creates a new
 * icon view each time it is called, gives it a FloatTouchListener for this instance and adds it at
 * offsetX and offsetY. removeIconView takes that icon out again. Callers are expected to pair the
 * two calls so that only one icon is attached at a time.
 */
package com.belnenex.vst.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mmxcanvasplus.R;

public class FloatViewSmall {

	int offsetX;
	int offsetY;
	Context context;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private ImageView iconView;
	protected static FloatViewSmall instance;

	public static synchronized FloatViewSmall getInstance() {
		if (instance == null) {
			instance = new FloatViewSmall();
			return instance;
		} else
			return instance;
	}

	public void removeIconView() {
		if (iconView != null) {
			// Removed at once rather than on a later pass, and the reference is cleared so a
			// second call does nothing.
			windowManager.removeViewImmediate(iconView);
			iconView = null;
		}
	}

	private View createIconView() {
		ImageView imageview = new ImageView(context);
		imageview.setImageResource(R.drawable.float_button_selector);
		// These sizes are in pixels, so the icon's physical size varies with screen density.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(40, 40);
		imageview.setLayoutParams(layoutparams);
		return imageview;
	}

	private void initPosition() {
		// The default applies only while both offsets are zero, so offsets that other code sets
		// are kept across show calls. Example: with a 1920-pixel-high display, offsetY becomes 960
		// and offsetX stays 0.
		if (offsetX == 0 && offsetY == 0) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			offsetX = 0;
			offsetY = height / 2;
		}
	}

	public void show(Context ctx) {
		context = ctx;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		iconView = (ImageView) createIconView();
		iconView.setOnTouchListener(new FloatTouchListener(FloatViewSmall.this));

		initPosition();

		layoutParams.gravity = 85;
		layoutParams.format = 1;
		layoutParams.width = -2;
		layoutParams.height = -2;
		layoutParams.x = offsetX;
		layoutParams.y = offsetY;
		layoutParams.flags = 0x28;
		layoutParams.alpha = 1F;
		windowManager.addView(iconView, layoutParams);
	}

}
