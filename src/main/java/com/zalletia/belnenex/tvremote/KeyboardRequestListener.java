/*
 * Receives keyboard messages from the activity's socket server and passes each message type to a
 * KeyboardRequestTask posted on the activity's handler.
 */
package com.zalletia.belnenex.tvremote;

import unnamed.MessageListener;
import unnamed.RemoteMessage;

class KeyboardRequestListener implements MessageListener {
    final NewRemoteMainActivity activity;

    KeyboardRequestListener(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public void onMessage(RemoteMessage msg) {
        // The Handler was created while the activity was being constructed, so the task runs on
        // that thread's looper, where activities may be started or finished.
        this.activity.handler.post(new KeyboardRequestTask(this, msg.getType()));
    }
}
