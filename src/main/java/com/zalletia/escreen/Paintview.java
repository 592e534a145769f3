/*
 * Records each finger stroke as a Path with its own Paint in two parallel lists, and redraws every
 * stroke on each invalidate until clear empties both lists.
 */
package com.zalletia.escreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws the strokes of a finger in the chosen colour; each stroke keeps the colour it was drawn with. */
public class Paintview extends View {
	/**
	 * paths and paints stay parallel: index i of each belongs to one stroke, so both are added and
	 * cleared together.
	 */
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	/**
	 * Colour for the next stroke only, read when ACTION_DOWN creates its Paint.
	 */
	private int color = 0xff00c2ff;

	public Paintview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void clear() {
		paths.clear();
		paints.clear();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			paths.add(path);
			paints.add(paint);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
			paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
		}
		invalidate();
		// Returning true takes the gesture, so its MOVE events keep arriving.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}
}
