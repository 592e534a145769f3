package com.zalletia.belnenex.tvremote;

import android.content.DialogInterface;

class AppsHelperActivity$4 implements android.content.DialogInterface.OnClickListener {
    private final String packageName;
    final AppsHelperActivity activity;

    AppsHelperActivity$4(AppsHelperActivity helper, String s) {
        super();
        this.activity = helper;
        packageName = s;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        AppsHelperActivity.sendUninstallFor(activity, packageName);
        activity.appInfoHelper.deleteIpCache();
        activity.finish();
    }
}
