package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Bottom strip sends horizontal slide events on axis 0, scaled to the strip's size at each touch.
 * Returning true keeps MOVE and UP events coming.
 */
class NewRemoteMainActivity$1 implements View.OnTouchListener {
    final NewRemoteMainActivity activity;

    NewRemoteMainActivity$1(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        int w = (int) this.activity.bottomPanel.getWidth();
        int h = (int) this.activity.bottomPanel.getHeight();
        this.activity.commandHandler.setScale((float) 1, (float) 1, w, h);
        this.activity.commandHandler.sendSlideEvent(event, 0);
        this.activity.addHorizontalRipples(event);
        return true;
    }
}
