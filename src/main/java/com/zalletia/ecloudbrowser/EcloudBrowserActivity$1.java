package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$1 implements Runnable {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$1(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		if (activity.paused || (activity.webView == null)) {
			return;
		}

		if (activity.needsReload){
			activity.webView.loadUrl(activity.targetUrl);
		}
		int count = activity.getDetectedVideoCount();
		if (count > 0) {
			activity.playButton.setVisibility(View.VISIBLE);
			activity.videoAvailable = true;
			activity.retryCount = 0;
		} else {
			activity.videoAvailable = false;
			activity.retryCount++;
			if (activity.retryCount > 1) {
				activity.playButton.setVisibility(View.GONE);
			}
		}
		activity.handler.postDelayed(this, 1000L);
	}
}
