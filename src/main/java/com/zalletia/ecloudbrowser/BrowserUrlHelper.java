/*
 * Bridge called from page script with a media URL and title. It resolves relative URLs against the
 * current page and drops URLs that overlap the last played one. It then tests reachability on a
 * worker thread. Back on the main thread it records the video, shows the send button and, with a
 * connected socket, sends a new URL and starts the player.
 */
package com.zalletia.ecloudbrowser;

import android.view.View;
import android.webkit.JavascriptInterface;

import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BrowserUrlHelper {

	/**
	 * Opens and closes a stream to the URL. Any exception, including one from a null or malformed
	 * URL, yields false. This call blocks on the network.
	 */
	boolean isReachable(String baseUrl) {
		boolean canPlay = false;
		try {
			URL url = new URL(baseUrl);
			url.openStream().close();
			canPlay = true;
		} catch (Exception e) {

		}
		return canPlay;

	};

	final EcloudBrowserActivity activity;

	BrowserUrlHelper(EcloudBrowserActivity context) {
		this.activity = context;
	}

	@JavascriptInterface
	public void checkAndLoad(final String url, final String title) {

		if (activity.webView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String pageUrl = activity.webView.getUrl();

					if (url == null || pageUrl == null) {
						return;
					}

					if (url != null && title != null
							&& activity.lastPlayedUrl != null) {
						// Either URL containing the other counts as the same video, such as the
						// same address with a query string added.
						if (url.contains(activity.lastPlayedUrl)
								|| activity.lastPlayedUrl.contains(url)) {
							return;
						}
					}
					String url2 = null;
					if (!url.contains("http") && url.length() > 1
							) {
						Pattern pat_url = Pattern
								.compile("(https?://[^/]+).*");
						Matcher mat_url = pat_url
								.matcher(pageUrl);

						if (mat_url.find()) {
							url2 = mat_url.group(1) + url;
						}
					} else {
						url2 = url;
					}
					// The check opens the URL, which the main thread may not do: it runs on a
					// thread of its own, and the rest comes back to the main thread.
					final String checked = url2;
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (!isReachable(checked)) {
								return;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.videoUrl = checked;
									activity.videoTitle = title;

									activity.sendTvButton.setVisibility(View.VISIBLE);

									Socket socket = activity.appContext.getSocket();
									if (activity.videoUrl != null && socket != null&& 
											!activity.videoUrl.equals(activity.lastPlayedUrl)) {
						
										try {
											int res = activity.videoHelper.sendMedia(
													activity.videoUrl,
													"video/*", activity.videoTitle);
							
											// On -6, as on an exception, lastPlayedUrl is left
											// unchanged and the player is not started.
											if(-6 == res)
											{
												return;
											}
										} catch (Exception e) {
											e.printStackTrace();
											return;
										}
										activity.lastPlayedUrl = activity.videoUrl;

										activity.startVideoPlayer();
						
									}
								}
							});
						}
					}).start();
				}
			});
		}

	}

}
