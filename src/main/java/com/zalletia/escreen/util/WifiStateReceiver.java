/*
 * Reads the network info and Wi-Fi state extras of each broadcast, and calls onComplete on the
 * ScreenCapService it was built with when the network is disconnected or Wi-Fi is disabled or
 * disabling.
 */
package com.zalletia.escreen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zalletia.escreen.ScreenCapService;

/** Ends the screen capture when Wi-Fi is switched off or its network drops. */
public class WifiStateReceiver extends BroadcastReceiver {
	private final ScreenCapService service;

	public WifiStateReceiver(ScreenCapService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// A broadcast without the state extra counts as enabled, so only a DISCONNECTED network
		// info in it can end the capture.
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
		if ((network != null && network.getState() == NetworkInfo.State.DISCONNECTED)
				|| state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_DISABLING) {
			service.onComplete();
		}
	}
}
