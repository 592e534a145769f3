/*
 * Test screen for the update flow. It runs an update check once while reading intent extras and
 * logs either the returned flag with the server info or the error. Its click handler logs screen
 * metrics and then opens UpdateActivity.
 */
package com.belnenex.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import unnamed.ServerInfo;
import com.zalletia.escreen.util.LogUtil;

public class UpdateTestActivity extends BaseUpdateActivity {

	@Override
	protected int getLayoutId() {
		return LayoutRes.activity_belnenex_test;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void readIntentExtras() {
		UpdateChecker.checkUpdate(this, new UpdateCallback() {
			
			@Override
			public void onReturned(boolean result, ServerInfo info) {
				LogUtil.logInfo("onReturned", result, info);
			}
			
			@Override
			public void onError(String error) {
				LogUtil.logInfo("onError", error);
			}
		});
	}

	@SuppressLint("NewApi")
	public void click(View v) {
		LogUtil.logError("screen", getResources().getDisplayMetrics().density, getResources().getConfiguration().screenWidthDp
				, getResources().getConfiguration().screenHeightDp, (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
		// UpdateActivity gets a newly constructed ServerInfo with nothing set on it.
		Intent intent = new Intent(this, UpdateActivity.class);
		ServerInfo info = new ServerInfo();
		intent.putExtra(UpdateActivity.SERVER_INFO_EXTRA, info);
		startActivity(intent);
	}

	@Override
	protected void setupViews() {
	}

}
