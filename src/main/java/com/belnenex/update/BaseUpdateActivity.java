/*
 * Base activity that fixes the setup order for subclasses and records lifecycle state in public
 * flags. onCreate sets the layout from getLayoutId, then runs findViews, readIntentExtras and
 * setupViews in that order, so setupViews can use both the found views and the extras already
 * read. Each lifecycle callback updates created, started or resumed and logs its name.
 */
package com.belnenex.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalletia.escreen.util.LogUtil;

public abstract class BaseUpdateActivity extends Activity implements View.OnClickListener {

	public boolean logEnabled;

	private void log(String message) {
		// logEnabled defaults to false, so nothing is logged unless a caller sets it.
		if (logEnabled) {
			LogUtil.logError(this, message);
		}
	}

	protected abstract int getLayoutId();

	protected abstract void findViews();

	protected abstract void readIntentExtras();

	protected abstract void setupViews();

	public boolean created;

	public boolean started;

	public boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;

		setContentView(getLayoutId());
		findViews();
		readIntentExtras();
		setupViews();

		log("onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		created = false;

		log("onDestory");
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;

		log("onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		started = true;
		log("onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;

		log("onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;

		log("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		started = false;

		log("onStop");
	}

	@Override
	public void onClick(View v) {
	}
}
