package com.zalletia.belnenex.tvremote;

import android.content.DialogInterface;

class AppsHelperActivity$5 implements android.content.DialogInterface.OnClickListener {
    final AppsHelperActivity activity;

    AppsHelperActivity$5(AppsHelperActivity helper) {
        super();
        this.activity = helper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
