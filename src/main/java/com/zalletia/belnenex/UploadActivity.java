/*
 * Shows the address a browser on the same Wi-Fi network can use to reach this device, built from
 * the Wi-Fi IP and a port passed in the intent. When either one is unavailable it shows a toast
 * and closes. The screen is registered with ActivityCollector from onCreate until onDestroy.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mmxcanvasplus.R;

public class UploadActivity extends Activity {

	private TextView ipText;

	public UploadActivity() {
	}

	private static String ipToString(int i) {
		return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff) + "." + (i >> 24 & 0xff);
	}

	public void finish() {
		super.finish();
	}

	public String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String ip;
		try {
			ip = ipToString(wifiManager.getConnectionInfo().getIpAddress());
		} catch (Exception exception) {
			exception.printStackTrace();
			// The same text that an address of 0 produces, so onCreate tests one value for both
			// cases.
			ip = "0.0.0.0";
		}
		return ip;
	}

	protected void onCreate(Bundle bundle) {
		// Window features must be requested before setContentView, which is why this runs before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload);
		ActivityCollector.addActivity(this);
		ipText = (TextView) findViewById(R.id.textip);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
		String ip = getLocalIpAddress();
		String port = getIntent().getStringExtra("port");
		if (ip.equals("0.0.0.0") || port == null) {
			Toast.makeText(this, R.string.snapstop, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			ipText.setText(getString(R.string.wifi_tip) + "\n\nhttp://" + ip + ":" + port);
		}
		super.onCreate(bundle);
	}

	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	/** The file-share screen's back button: closes the screen. */
	static class BackClickListener implements View.OnClickListener {
		final UploadActivity activity;

		BackClickListener(UploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
