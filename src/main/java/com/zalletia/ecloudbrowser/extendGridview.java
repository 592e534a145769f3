/*
 * GridView that reports a tap released on empty space, where pointToPosition finds no item, to a
 * BlankTouchListener and returns the listener's answer as the event result. Other touches, and a
 * grid with no listener, behave as in GridView.
 */
package com.zalletia.ecloudbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class extendGridview extends GridView {

	private BlankTouchListener blankListener;

    public extendGridview(Context c) {
        super(c);
    }

    public extendGridview(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public extendGridview(Context c, AttributeSet attrs, int def) {
        super(c, attrs, def);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int actionMasked = ev.getActionMasked();

        if (blankListener != null) {
            if (isEnabled() == false) {
                // A disabled grid view still eats buttons:
                return isClickable() || isLongClickable();
            }
            
            // Only the release is tested, so down and move events still reach GridView, and a drag
            // that ends in a gap also counts.
            if (actionMasked == MotionEvent.ACTION_UP) {
            	int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position == INVALID_POSITION){
                	return blankListener.onBlankTouch();
                }
            }

        }
        return super.onTouchEvent(ev);
    }
	
	public void setOnTouchBlankPositionListener(BlankTouchListener listener) {
		blankListener = listener;
	}
}
