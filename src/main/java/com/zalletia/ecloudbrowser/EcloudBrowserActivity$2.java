package com.zalletia.ecloudbrowser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EcloudBrowserActivity$2 extends WebChromeClient {
	final EcloudBrowserActivity activity;
	private CustomViewCallback customViewCallback = null;

	EcloudBrowserActivity$2(EcloudBrowserActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		try {
			if (newProgress >= 100) {
				if (activity.imagesBlocked) {
					activity.webView.getSettings().setBlockNetworkImage(false);
					activity.imagesBlocked = false;
				}
			} else {
				if (!activity.imagesBlocked) {
					activity.webView.getSettings().setBlockNetworkImage(true);
					activity.imagesBlocked = true;
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.pageTitle = title;
		super.onReceivedTitle(view, title);
	}
}
