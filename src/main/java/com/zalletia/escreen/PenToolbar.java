package com.zalletia.escreen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mmxcanvasplus.R;

/**
 * Floating overlay. Collapsed, it is a 64x64 pen button at the top right. Expanded, it fills the
 * screen with the drawing view, color and save buttons.
 */
public class PenToolbar implements OnClickListener {
	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private View menuView;
	private View penButton;
	private View colorButton;
	private Paintview paintView;
	private View saveButton;
	private boolean collapsed;
	/**
	 * True once menuView is in the window manager. Later layout changes must use updateViewLayout,
	 * because adding an attached view again throws.
	 */
	private boolean added;
	private int penColor;
	private Context context;
	private boolean saveRequested;

	public PenToolbar(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		menuView = LayoutInflater.from(context).inflate(R.layout.pen, null);
		penButton = menuView.findViewById(R.id.pen);
		penButton.setOnClickListener(this);
		colorButton = menuView.findViewById(R.id.change_color);
		colorButton.setOnClickListener(this);
		saveButton = menuView.findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		menuView.findViewById(R.id.red).setOnClickListener(this);
		menuView.findViewById(R.id.white).setOnClickListener(this);
		menuView.findViewById(R.id.black).setOnClickListener(this);
		menuView.findViewById(R.id.yello).setOnClickListener(this);
		menuView.findViewById(R.id.blue).setOnClickListener(this);
		paintView = (Paintview) menuView.findViewById(R.id.paint_view);
		layoutParams = new LayoutParams();
		collapse();

	}

	private void showColorButtons() {
		menuView.findViewById(R.id.red).setVisibility(View.VISIBLE);
		menuView.findViewById(R.id.white).setVisibility(View.VISIBLE);
		menuView.findViewById(R.id.black).setVisibility(View.VISIBLE);
		menuView.findViewById(R.id.yello).setVisibility(View.VISIBLE);
		menuView.findViewById(R.id.blue).setVisibility(View.VISIBLE);
	}

	private void hideColorButtons() {
		menuView.findViewById(R.id.red).setVisibility(View.GONE);
		menuView.findViewById(R.id.white).setVisibility(View.GONE);
		menuView.findViewById(R.id.black).setVisibility(View.GONE);
		menuView.findViewById(R.id.yello).setVisibility(View.GONE);
		menuView.findViewById(R.id.blue).setVisibility(View.GONE);
	}

	private void expand() {
		collapsed = false;
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// Touches outside the window and key input still reach the apps behind it.
		// TYPE_SYSTEM_ALERT needs the system alert window permission.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		paintView.setVisibility(View.VISIBLE);
		if (!added) {
			windowManager.addView(menuView, layoutParams);

		} else {
			windowManager.updateViewLayout(menuView, layoutParams);
		}
		added = true;
	}

	private void togglePen() {
		// Collapsing clears the drawing. Expanding always restarts with the default blue.
		if (!collapsed) {
			paintView.clear();
			collapse();
			penButton.setBackgroundResource(R.drawable.open);
			colorButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			hideColorButtons();
		} else {
			penColor = 0xff00c2ff;
			paintView.setColor(penColor);
			expand();
			penButton.setBackgroundResource(R.drawable.close);
			colorButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	public void collapse() {
		collapsed = true;
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = 64;
		layoutParams.height = 64;
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		// With top gravity, this places the button 64 px below the top edge.
		layoutParams.y = 64;
		paintView.setVisibility(View.GONE);
		if (!added) {
			windowManager.addView(menuView, layoutParams);
		} else {
			windowManager.updateViewLayout(menuView, layoutParams);
		}
		added = true;
	}

	public void setSaveRequested(boolean saveRequested) {
		this.saveRequested = saveRequested;
	}

	public void detach() {
		// The constructor always adds menuView, so this is valid once per instance.
		windowManager.removeView(menuView);
	}

	public boolean isSaveRequested() {
		return saveRequested;
	}

	@Override
	public void onClick(View v) {
		// Stays true only for the color buttons, which apply the new color and close the palette.
		boolean updateUI = true;
		switch (v.getId()) {
		case R.id.pen:
			updateUI = false;
			togglePen();
			break;
		case R.id.red:
			penColor = 0xffff0000;
			break;
		case R.id.white:
			penColor = 0xffffffff;
			break;
		case R.id.black:
			penColor = 0xff000000;
			break;
		case R.id.yello:
			penColor = 0xfffff100;
			break;
		case R.id.blue:
			penColor = 0xff00c2ff;
			break;
		case R.id.change_color: {
			updateUI = false;
			showColorButtons();
			v.setVisibility(View.GONE);
		}
			break;
		case R.id.save: {
			updateUI = false;
			// Nothing here clears this. It stays true until setSaveRequested(false).
			saveRequested = true;
		}
			break;
		default:
			updateUI = false;
			break;
		}
		if (updateUI) {
			paintView.setColor(penColor);
			penButton.setBackgroundResource(R.drawable.close);
			hideColorButtons();
			colorButton.setVisibility(View.VISIBLE);
		}

	}
}
