package com.zalletia.belnenex.tvremote;

import com.mmxcanvasplus.R;

class NewRemoteMainActivity$5 implements Runnable {
    final NewRemoteMainActivity activity;

    NewRemoteMainActivity$5(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public void run() {
        // Restores the idle D-pad image 100 ms after a D-pad key is released.
        this.activity.keyBackground.setImageResource(R.drawable.butn_bg_02);
    }
}
