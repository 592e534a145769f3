package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$4 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$4(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
