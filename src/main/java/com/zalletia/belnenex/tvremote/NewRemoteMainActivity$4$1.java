package com.zalletia.belnenex.tvremote;

class NewRemoteMainActivity$4$1 implements Runnable {
    private final int msgCode;
    final NewRemoteMainActivity$4 listener;

    NewRemoteMainActivity$4$1(NewRemoteMainActivity$4 newRemoteMainActivity$4, int i) {
        this.listener = newRemoteMainActivity$4;
        this.msgCode = i;
    }

    @Override
    public void run() {
        // Code 1536 opens the keyboard screen. Any other code finishes the open one, if there is
        // one, and clears its static reference.
        if (this.msgCode == 1536) {
            this.listener.activity.openActivity(KeyboardActivity.class);
        } else if (KeyboardActivity.instance != null) {
            KeyboardActivity.instance.finish();
            KeyboardActivity.instance = null;
        }
    }
}
