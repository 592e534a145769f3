/*
 * Acts on a keyboard request on the UI thread: code 1536 opens the keyboard screen, and any other
 * code closes the open one.
 */
package com.zalletia.belnenex.tvremote;

class KeyboardRequestTask implements Runnable {
    private final int msgCode;
    final KeyboardRequestListener listener;

    KeyboardRequestTask(KeyboardRequestListener listener, int msgCode) {
        this.listener = listener;
        this.msgCode = msgCode;
    }

    @Override
    public void run() {
        if (this.msgCode == 1536) {
            // FLAG_ACTIVITY_CLEAR_TOP is set in openActivity, so repeat requests do not stack
            // copies.
            this.listener.activity.openActivity(KeyboardActivity.class);
        } else if (KeyboardActivity.instance != null) {
            // Clearing the static reference makes a second close request do nothing.
            KeyboardActivity.instance.finish();
            KeyboardActivity.instance = null;
        }
    }
}
