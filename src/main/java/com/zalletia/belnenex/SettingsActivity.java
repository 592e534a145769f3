/*
 * Settings menu whose rows open the auto-connect Wi-Fi screen and the about screen, or close the
 * menu. Every click is routed through one onClick by view id, and ActivityStats is told of each
 * resume and pause.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mmxcanvasplus.R;

import unnamed.ActivityStats;

public class SettingsActivity extends Activity implements OnClickListener{
	
	private LinearLayout wifiLayout, aboutLayout, backLayout;
	private ImageButton backButton;
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_wifi:
			// Both sub-screens use request code 11, and onActivityResult only passes results on to
			// the superclass.
			startActivityForResult(new Intent(SettingsActivity.this, AutoConnectWifiActivity.class), 11);
			
			break;
		case R.id.settings_about:
			startActivityForResult(new Intent(SettingsActivity.this, AboutActivity.class), 11);
			
			break;
		case R.id.ll_settingsback:
			finish();
			break;
		case R.id.settings_back:
			finish();
     		break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		wifiLayout = (LinearLayout) findViewById(R.id.settings_wifi);
		wifiLayout.setOnClickListener(this);
		// The Wi-Fi row is hidden right after its listener is attached, so it cannot be tapped
		// unless something shows it again.
		wifiLayout.setVisibility(View.GONE);
		aboutLayout = (LinearLayout) findViewById(R.id.settings_about);
		aboutLayout.setOnClickListener(this);
		
		backLayout = (LinearLayout) findViewById(R.id.ll_settingsback);
		backLayout.setOnClickListener(this);
		
		backButton = (ImageButton) findViewById(R.id.settings_back);
		backButton.setOnClickListener(this);
		
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		// ActivityStats is told before the superclass handles each of these lifecycle changes.
		ActivityStats.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
	}



}
