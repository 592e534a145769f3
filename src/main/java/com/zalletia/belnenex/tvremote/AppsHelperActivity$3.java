package com.zalletia.belnenex.tvremote;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mmxcanvasplus.R;

class AppsHelperActivity$3 extends Handler {
    final AppsHelperActivity activity;

    AppsHelperActivity$3(AppsHelperActivity helper) {
        super();
        this.activity = helper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                this.activity.retryCount = 0;
                this.activity.loadingDialog.dismiss();
                this.activity.appsAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                ++this.activity.retryCount;
                if (this.activity.retryCount > 5) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.network_unavailable), 1).show();
                    this.activity.finish();
                    break;
                } else {

                    this.activity.startLoadThread();
                    break;
                }
            }
        }
    }
}
