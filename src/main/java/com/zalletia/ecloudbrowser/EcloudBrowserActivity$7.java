package com.zalletia.ecloudbrowser;

import android.view.View;

class EcloudBrowserActivity$7 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$7(EcloudBrowserActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		if (activity.videoAvailable) {
			activity.startVideoPlayer();
		}

	}
}
