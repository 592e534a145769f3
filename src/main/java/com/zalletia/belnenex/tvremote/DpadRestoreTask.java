/*
 * Puts the d-pad background back to its resting image; NewRemoteMainActivity posts it 100 ms after
 * a d-pad key is released.
 */
package com.zalletia.belnenex.tvremote;

import com.mmxcanvasplus.R;

class DpadRestoreTask implements Runnable {
    final NewRemoteMainActivity activity;

    DpadRestoreTask(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public void run() {
        this.activity.keyBackground.setImageResource(R.drawable.butn_bg_02);
    }
}
