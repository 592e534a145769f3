package com.zalletia.belnenex.tvremote;

import android.view.View;
import android.widget.AdapterView;

class AppsHelperActivity$1 implements AdapterView.OnItemClickListener {
    final AppsHelperActivity activity;

    AppsHelperActivity$1(AppsHelperActivity helper) {
        super();
        this.activity = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id) {
        activity.sendStartApp(activity.appInfoHelper.appInfos.get(position).packageName);
        activity.finish();
    }
}
