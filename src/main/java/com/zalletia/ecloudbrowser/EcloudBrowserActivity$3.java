package com.zalletia.ecloudbrowser;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalletia.escreen.util.LogUtil;

class EcloudBrowserActivity$3 extends WebViewClient {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$3(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.currentUrl = url;
		activity.videoUrl = null;
		activity.videoTitle = null;
		activity.pageFlag = false;
		activity.needsReload = true;
		
		activity.sendTvButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logError("shouldOverrideUrlLoading");
		activity.webView.loadUrl(activity.targetUrl);
		activity.currentUrl = url;
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		Log.e("belnenex", "errorCode " + errorCode + " description " + description + " failingUrl " + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.pageFlag = false;
		activity.pageLoaded = true;
		activity.needsReload = false;
		activity.webView.loadUrl(activity.targetUrl);
	}
}
