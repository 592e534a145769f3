package com.zalletia.belnenex.tvremote;

import unnamed.MessageListener;
import unnamed.RemoteMessage;

class NewRemoteMainActivity$4 implements MessageListener {
    final NewRemoteMainActivity activity;

    NewRemoteMainActivity$4(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public void onMessage(RemoteMessage msg) {
        // onMessage may run off the main thread. handler was created with the activity, so the
        // posted work runs on the main thread.
        this.activity.handler.post(new NewRemoteMainActivity$4$1(this, msg.getType()));
    }
}
