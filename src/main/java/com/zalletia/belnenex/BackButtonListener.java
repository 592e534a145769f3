package com.zalletia.belnenex;

import android.app.Activity;
import android.view.View;

/** The Wi-Fi screen's back button: closes the screen with no device found. */
class BackButtonListener implements View.OnClickListener {
	private final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
