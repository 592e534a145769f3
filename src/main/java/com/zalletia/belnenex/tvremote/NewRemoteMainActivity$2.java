package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Right strip sends vertical slide events on axis 1, scaled to the strip's current size. Returning
 * true consumes the gesture so later events arrive.
 */
class NewRemoteMainActivity$2 implements View.OnTouchListener {
    final NewRemoteMainActivity activity;

    NewRemoteMainActivity$2(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        int w = (int) this.activity.rightPanel.getWidth();
        int h = (int) this.activity.rightPanel.getHeight();
        this.activity.commandHandler.setScale((float) 1, (float) 1, w, h);
        this.activity.commandHandler.sendSlideEvent(event, 1);
        this.activity.addVerticalRipples(event);
        return true;
    }
}
