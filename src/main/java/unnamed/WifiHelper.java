package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/** Joins a scanned Wi-Fi network, open or with a password, and finds a network that is configured already. */
@SuppressWarnings("deprecation")
public class WifiHelper {
	/** The kind of security a network asks for, from its scan result. */
	public static class Security {
		public static String getSecurity(ScanResult result) {
			String capabilities = result.capabilities == null ? "" : result.capabilities;
			if (capabilities.contains("WEP")) {
				return "WEP";
			} else if (capabilities.contains("PSK")) {
				return "PSK";
			} else if (capabilities.contains("EAP")) {
				return "EAP";
			}
			return "Open";
		}

		public static boolean isOpen(String security) {
			return "Open".equals(security);
		}
	}

	/** The configured network with the result's name and security, or null. */
	public static WifiConfiguration getConfiguration(WifiManager wifiManager, ScanResult result, String security) {
		List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
		if (configured != null) {
			for (WifiConfiguration config : configured) {
				if (("\"" + result.SSID + "\"").equals(config.SSID) && security.equals(securityOf(config))) {
					return config;
				}
			}
		}
		return null;
	}

	private static String securityOf(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return "PSK";
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
			return "EAP";
		}
		return config.wepKeys[0] != null ? "WEP" : "Open";
	}

	/**
	 * Adds the network with the password (none for an open one) and switches to it; true when the
	 * switch was accepted. numOpenNetworksKept is how many open networks the platform keeps.
	 */
	public static boolean connect(Context context, WifiManager wifiManager, ScanResult result, String password, int numOpenNetworksKept) {
		String security = Security.getSecurity(result);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + result.SSID + "\"";
		config.BSSID = result.BSSID;
		if (Security.isOpen(security)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if ("WEP".equals(security)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepKeys[0] = "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + password + "\"";
		}
		int id = wifiManager.addNetwork(config);
		return id >= 0 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
	}
}
