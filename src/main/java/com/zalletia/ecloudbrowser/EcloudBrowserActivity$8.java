package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$8 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$8(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.appContext.getSocket();
		if (activity.videoUrl != null) {
			if ((activity.videoHelper.getState() < 0) || (!activity.videoUrl.equals(activity.lastPlayedUrl))) {
				try {
					activity.videoHelper.play(activity.videoUrl, "video/*", activity.videoTitle);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			
			activity.startVideoPlayer();
			activity.lastPlayedUrl = activity.videoUrl;
		}
	}
}
