package com.zalletia.belnenex;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mmxcanvasplus.R;

public class UploadActivity extends Activity {

	private TextView ipText;

	public UploadActivity() {
	}

	private static String ipToString(int i) {
		return (new StringBuilder()).append(i & 0xff).append(".").append(i >> 8 & 0xff).append(".").append(i >> 16 & 0xff).append(".").append(i >> 24 & 0xff).toString();
	}

	public void finish() {
		super.finish();
	}

	public String getLocalIpAddress() {
		WifiManager wifimanager = (WifiManager) getSystemService("wifi");
		String s;
		try {
			s = ipToString(wifimanager.getConnectionInfo().getIpAddress());
		} catch (Exception exception) {
			exception.printStackTrace();
			s = "0.0.0.0";
		}
		return s;
	}

	protected void onCreate(Bundle bundle) {
		int i=1;
		requestWindowFeature(i);
		setContentView(R.layout.upload);
		ActivityCollector.addActivity(this);
		ipText = (TextView) findViewById(R.id.textip);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new UploadActivity$1(this));
		String ip = getLocalIpAddress();
		String port = getIntent().getStringExtra("port");
		if (ip.equals("0.0.0.0") || port == null) {
			Toast.makeText(this, R.string.snapstop, 0).show();
			finish();
		} else {
			StringBuilder stringbuilder = (
					new StringBuilder()).append(getString(R.string.wifi_tip)).append("\n\n").append("http://").append(ip).append(":");
			ipText.setText(stringbuilder.append(port)
					.toString());
		}
		super.onCreate(bundle);
	}

	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
}
