package com.zalletia.belnenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Gallery;

/**
 * The image gallery: a fling moves to the next picture; a pinch zooms the picture on the TV and,
 * once zoomed, a drag moves it there; a long press asks to set the picture as the TV's desktop.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	public boolean scaled;
	public boolean translated;
	/** Set by a fling, so that the adapter shows the position asked for even during a slideshow. */
	public boolean useRequestedPosition;
	private ScaleOrTranslateListener listener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector longPressDetector;

	public interface ScaleOrTranslateListener {
		void onTranslate(float x, float y, float t);

		void onScale(float x, float y, float s);

		void onPlayStopped(Boolean b);

		void onDesktopRequested();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaled = true;
				if (listener != null) {
					listener.onScale(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
				}
				return true;
			}
		});
		longPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (listener != null && !scaled) {
					listener.onDesktopRequested();
				}
			}
		});
	}

	public void setScaleOrTranslateListener(ScaleOrTranslateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		longPressDetector.onTouchEvent(event);
		return super.onTouchEvent(event) || scaled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (scaled) {
			translated = true;
			if (listener != null && !scaleDetector.isInProgress()) {
				listener.onTranslate(-distanceX, -distanceY, 1f);
			}
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (scaled) {
			return true;
		}
		useRequestedPosition = true;
		if (listener != null) {
			listener.onPlayStopped(true);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
