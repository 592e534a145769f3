package com.zalletia.escreen;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalletia.belnenex.ActivityCollector;
import com.mmxcanvasplus.R;

/**
 * Lets the user step the base rotation added to the frame orientation and hide the rotate
 * notification. Both values live in the "settings" preferences that ScreenCapService reads.
 */
public class RotateActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private void saveBaseRotation() {
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putInt("base_rotate", ScreenCapService.baseRotation).commit();
	}

	private void setNoShowRotate(Context context, boolean noShow) {
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("no_show_rotate", noShow).commit();
	}

	private boolean isNoShowRotate(Context context) {
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		return sp.getBoolean("no_show_rotate", false);
	}

	@Override
	public void finish() {
		// Cancels the notification that ScreenCapService posts under the id R.string.fix_rotate.
		NotificationManager notificationService = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationService.cancel(R.string.fix_rotate);
		super.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setNoShowRotate(this, isChecked);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right:
			// Steps through 0, 90, 180, 270 and back to 0. Any value of 360 or more resets to 0.
			ScreenCapService.baseRotation += 90;
			if (ScreenCapService.baseRotation >= 360) {
				ScreenCapService.baseRotation = 0;
			}
			saveBaseRotation();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rotate_activity);
		findViewById(R.id.right).setOnClickListener(this);
		CheckBox c = (CheckBox) findViewById(R.id.base_rotate_show);
		c.setOnCheckedChangeListener(this);
		// The listener is attached first. If the stored value is true, this fires onCheckedChanged
		// and writes the same value back.
		c.setChecked(isNoShowRotate(this));
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
}
