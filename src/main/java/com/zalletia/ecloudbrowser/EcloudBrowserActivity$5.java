package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$5 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$5(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward())
			activity.webView.goForward();
	}
}
