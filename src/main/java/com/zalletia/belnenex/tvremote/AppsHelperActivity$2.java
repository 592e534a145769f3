package com.zalletia.belnenex.tvremote;

import android.view.View;
import android.widget.AdapterView;

class AppsHelperActivity$2 implements AdapterView.OnItemLongClickListener {
    final AppsHelperActivity activity;

    AppsHelperActivity$2(AppsHelperActivity helper) {
        super();
        this.activity = helper;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long l) {
        boolean rc= true;
        AppInfoHelper$Appinfo appinfo = activity.appInfoHelper.appInfos.get(position);
        if (appinfo.appType == 0) {
            activity.showUninstallDialog(appinfo.icon, appinfo.appName, appinfo.packageName);
        }
        return rc;
    }
}
