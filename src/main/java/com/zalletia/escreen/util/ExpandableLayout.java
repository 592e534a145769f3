package com.zalletia.escreen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A part of the screen that is shown (expanded) or hidden (collapsed). */
public class ExpandableLayout extends FrameLayout {
	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void expand() {
		setVisibility(VISIBLE);
	}

	public void collapse() {
		setVisibility(GONE);
	}

	public boolean isExpanded() {
		return getVisibility() == VISIBLE;
	}
}
