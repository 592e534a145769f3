package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$6 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$6(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.webView.clearHistory();
		activity.finish();

	}
}
