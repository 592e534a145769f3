/*
 * Reports connectivity from the system ConnectivityManager: whether the active network is
 * connected, and whether the mobile or the Wi-Fi network is connected.
 */
package com.belnenex.vst.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** What the phone's connectivity is. */
public class NetWorkHelper {
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = manager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns true only when the mobile network is connected; mobile data that is switched on but
	 * not connected gives false.
	 */
	public static boolean isMobileDataEnabled(Context context) {
		return connected(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWifiEnabled(Context context) {
		return connected(context, ConnectivityManager.TYPE_WIFI);
	}

	private static boolean connected(Context context, int type) {
		// A network type that the device lacks gives null info, and so false.
		NetworkInfo info = manager(context).getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager manager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
