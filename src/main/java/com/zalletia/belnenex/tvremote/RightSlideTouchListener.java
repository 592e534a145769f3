/*
 * Handles touches on the right strip: sets the command scale to the strip's size, sends the slide
 * event tagged 1 (the bottom strip uses 0), draws vertical ripples and consumes the touch.
 */
package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

class RightSlideTouchListener implements View.OnTouchListener {
    final NewRemoteMainActivity activity;

    RightSlideTouchListener(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        int w = this.activity.rightPanel.getWidth();
        int h = this.activity.rightPanel.getHeight();
        this.activity.commandHandler.setScale(1f, 1f, w, h);
        this.activity.commandHandler.sendSlideEvent(event, 1);
        this.activity.addVerticalRipples(event);
        return true;
    }
}
