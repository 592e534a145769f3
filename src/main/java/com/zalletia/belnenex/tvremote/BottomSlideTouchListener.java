/*
 * Handles touches on the bottom strip: sets the command scale to the strip's size, sends the slide
 * event tagged 0 (the right strip uses 1), draws horizontal ripples and consumes the touch.
 */
package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

class BottomSlideTouchListener implements View.OnTouchListener {
    final NewRemoteMainActivity activity;

    BottomSlideTouchListener(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        int w = this.activity.bottomPanel.getWidth();
        int h = this.activity.bottomPanel.getHeight();
        this.activity.commandHandler.setScale(1f, 1f, w, h);
        this.activity.commandHandler.sendSlideEvent(event, 0);
        this.activity.addHorizontalRipples(event);
        return true;
    }
}
