package com.zalletia.belnenex;

import android.view.View;

/** The file-share screen's back button: closes the screen. */
class UploadActivity$1 implements View.OnClickListener {
	final UploadActivity activity;

	UploadActivity$1(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
