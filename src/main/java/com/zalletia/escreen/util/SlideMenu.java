package com.zalletia.escreen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side menu over the screen: its first child is the menu, shown at the left when open; the
 * second is the content, pushed right by the menu's width while it is open.
 */
public class SlideMenu extends FrameLayout {
	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isClosed() {
		return getChildAt(0).getVisibility() != VISIBLE;
	}

	public void open() {
		View menu = getChildAt(0);
		menu.setVisibility(VISIBLE);
		getChildAt(1).setTranslationX(menu.getLayoutParams().width);
	}

	public void close() {
		getChildAt(0).setVisibility(GONE);
		getChildAt(1).setTranslationX(0);
	}
}
