/*
 * Lists nearby Wi‑Fi access points, lets the user pick one with a stored or typed password, tells
 * the device on the app's control socket to join that network, moves the phone onto it too, and
 * then finds the device on the LAN by UDP broadcast. onCreate loads the strings and builds the
 * list adapter, and getAvailableAPs fills accessPoints from the scan results, strongest first. A
 * row click reaches connectToAp, which stores selectedResult and pendingPassword in fields shared
 * with the isConnected background task. That task sends ControlWifi, reconnects the phone, waits
 * for a link and runs discoverDevice. A match finishes the activity with RESULT_OK and the device
 * address extras; a failure shows a toast and finishes with result code 1. The volatile destroyed
 * flag, set in onDestroy, ends the background loops.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mmxcanvasplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.WifiHelper;

public class AutoConnectWifiActivity extends Activity {

	/**
	 * Drawable state applied to each row's lock icon so the encrypted variant of the image shows;
	 * EMPTY_STATE_SET selects the plain variant.
	 */
	static final int[] ENCRYPTED_STATE_SET = { R.attr.state_encrypted };
	static final int[] EMPTY_STATE_SET = {};

	/**
	 * Latest scan list; the row click handler searches it by BSSID to get back the ScanResult
	 * behind a list entry.
	 */
	List<ScanResult> scanResults;
	WifiManager wifiManager;
	/**
	 * selectedResult, pendingPassword and hiddenNetwork are written on the UI thread (or by the
	 * scan loop in the task) and read by isConnected in the background, so they must be set before
	 * the task is executed.
	 */
	ScanResult selectedResult;
	public boolean hiddenNetwork = false;
	String pendingPassword = "";
	WifiConfiguration savedConfig;
	private ListView accessPointList;
	private TextView openApView;
	private ImageButton backButton;
	private LinearLayout container;
	boolean connecting;
	private SimpleAdapter adapter;
	private HashMap<String, Object> currentItem = new HashMap<String, Object>();
	/**
	 * Backing list of the SimpleAdapter; each map holds Id, Name, BSSID, Signal, level,
	 * capabilites (the key is spelled this way everywhere), current, Type and Button.
	 */
	ArrayList<HashMap<String, Object>> accessPoints = new ArrayList<HashMap<String, Object>>();
	private Handler handler = new Handler();
	ContextApp app;
	private String connectedPrefix;
	private String connectedSuffix;
	private String statusLabel;
	private String wifiConnectedText;
	private String wifiDisconnectedText;
	private String wifiDisconnected2Text;
	private String wifiDisconnected3Text;
	private String pleaseWaitWifiText;
	String pleaseWaitText;
	private String enableWifiText;
	private String connectToText;
	String connectLabel;
	String enterPasswordText;
	String cancelLabel;
	private String signalStrengthLabel;
	String connectingText;
	private int index;
	/**
	 * Volatile because the background task reads it in its polling loops and onDestroy writes it
	 * on the UI thread.
	 */
	volatile boolean destroyed;
	private String alreadyConfiguredText;
	private String deleteText;
	private String devicePrefix;

	/**
	 * Looks up the saved configuration that WifiHelper matches to this result and its security
	 * type, removes it and saves the change; nothing happens when none exists. The task calls this
	 * just before WifiHelper.connect.
	 */
	private void forgetNetwork(ScanResult result) {
		String security = WifiHelper.Security.getSecurity(result);
		WifiConfiguration config = WifiHelper.getConfiguration(wifiManager, result, security);
		if (config != null) {
			wifiManager.removeNetwork(config.networkId);
			wifiManager.saveConfiguration();
		}
	}

	/**
	 * Stores a value under the given key, which callers pass as a BSSID; a null value removes the
	 * entry, which is how the Delete button clears a saved password.
	 */
	private void savePreference(String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString(key, value).commit();
	}

	private static final String COMMAND_DISCOVER = "FindSampleBox";
	/**
	 * Builds a fixed 50-byte datagram: five big-endian ints fill bytes 0–19, the fourth holding
	 * the payload length, then the command text from byte 20 onward, with the remaining bytes left
	 * zero. For the 13-character command, bytes 12–15 hold 00 00 00 0D and bytes 20–32 hold the
	 * text.
	 */
	private void sendDiscovery(DatagramSocket socket, InetAddress address) throws IOException {
		byte[] discoverBytes = COMMAND_DISCOVER.getBytes();
		byte[] buf = new byte[50];
		writeIntBigEndian(buf, 0, 0);
		writeIntBigEndian(buf, 4, 0);
		writeIntBigEndian(buf, 8, 0);
		writeIntBigEndian(buf, 12, discoverBytes.length); // Data size
		writeIntBigEndian(buf, 16, 0);

		System.arraycopy(discoverBytes, 0, buf, 20, discoverBytes.length);

		DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 48689);
		socket.send(packet);
	}

	/**
	 * Writes value as four bytes, most significant first; for example 13 becomes 00 00 00 0D at
	 * offset..offset+3. The increments change only the local copy of offset.
	 */
	private static void writeIntBigEndian(byte[] buffer, int offset, int value) {
		buffer[offset++] = (byte) ((value >> 24) & 0xff);
		buffer[offset++] = (byte) ((value >> 16) & 0xff);
		buffer[offset++] = (byte) ((value >> 8) & 0xff);
		buffer[offset++] = (byte) ((value) & 0xff);
	}

	/**
	 * True only for strings of length 10, 26 or 58 made entirely of hex digits; "abc" fails on
	 * length before any character is checked.
	 */
	private static boolean isHexKey(String key) {
		int i = key.length();
		if ((i != 10) && (i != 26) && (i != 58))
			return false;
		return isHexString(key);
	}

	/**
	 * Walks from the last character to the first and returns false at the first non-hex character;
	 * an empty string passes because the loop never runs.
	 */
	private static boolean isHexString(String text) {
		for (int i = -1 + text.length(); i >= 0; i--) {
			char c = text.charAt(i);
			if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f')))
				continue;
			return false;
		}
		return true;
	}

	/**
	 * Returns the password saved for this BSSID, or null when none is stored; the row click uses
	 * null to decide to prompt for one.
	 */
	final String getSavedPassword(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString(key, null);
	}

	/**
	 * Binds UDP port 48689, broadcasts the discovery request and waits for a reply whose name
	 * matches the app's device name. A bind failure sleeps 500 ms and retries; the post-increment
	 * check gives up on the seventh failure, after about 3.5 s. On a match it closes the socket,
	 * sets RESULT_OK with the address extras, finishes the activity and returns true.
	 */
	final boolean discoverDevice() {
		byte[] receiveBuffer = null;
		DatagramPacket packet = null;
		InetAddress broadcastAddress = null;
		DatagramSocket socket = null;
		int timeOutCount = 0;
		int socketInitTimes = 0;
		boolean socketInit = false;
		while (!socketInit) {
			try {
				socket = new DatagramSocket(48689);
				socket.setReuseAddress(true);
				socketInit = true;
			} catch (SocketException e) {
				try {
					Thread.sleep(500L);
					if (socketInitTimes++ > 5)
						return false;
				} catch (Exception ignored) {
				}
			}
		}
		try {
			// Resolves the broadcast host from Hosts; if it cannot be resolved, the socket is
			// released and discovery fails.
			broadcastAddress = InetAddress.getByName(Hosts.broadcast());
		} catch (Exception e) {
			socket.close();
			return false;
		}
		try {
			// Sends the first request, then turns on broadcast and a 500 ms receive timeout; each
			// timeout below triggers a re-send.
			sendDiscovery(socket, broadcastAddress);
			socket.setBroadcast(true);
			socket.setSoTimeout(500);
		} catch (Exception e) {
			socket.close();
			return false;
		}
		// Wait for the box's reply, re-broadcasting the request on each timeout
		while (!destroyed) {
			receiveBuffer = new byte[1024];
			packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
			try {
				socket.receive(packet);
				String str = new String(packet.getData(), 0, packet.getLength());
				// A reply is split on colons into prefix, device name, control port and speaker
				// port; for example "SampleBox516:abc:1234:5678" gives deviceName abc, devicePort
				// 1234 and speakerPort 5678. Replies for another device name are skipped and
				// waiting goes on.
				if (str.startsWith("SampleBox516")) {
					String strIP = packet.getAddress().getHostAddress();
					String[] parts = str.split(":");
					if (app.getDeviceName().equalsIgnoreCase(parts[1])) {
						socket.disconnect();
						socket.close();
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("deviceIp", strIP);
						intent.putExtra("devicePort", Integer.valueOf(parts[2]));
						intent.putExtra("deviceName", parts[1]);
						intent.putExtra("speakerPort", Integer.parseInt(parts[3]));
						setResult(RESULT_OK, intent);
						finish();
						return true;
					}
					continue;
				}
			} catch (SocketTimeoutException e) {
				// The count is checked before it is incremented, so 51 re-sends happen and the
				// 52nd timeout ends discovery, about 26 s with no other traffic.
				if (timeOutCount > 50) {
					socket.disconnect();
					socket.close();
					return false;
				}
				try {
					sendDiscovery(socket, broadcastAddress);
				} catch (Exception e1) {
				}
				timeOutCount++;
			} catch (IOException ignored) {
			}
		}
		// destroyed while discovering
		socket.close();
		return false;
	}

	/**
	 * Maps an RSSI in dBm to one of four bars, 0–3; Integer.MAX_VALUE is treated as unknown and
	 * gives -1.
	 */
	int toSignalLevel(int rssi) {
		return rssi == Integer.MAX_VALUE ? -1 : WifiManager.calculateSignalLevel(rssi, 4);
	}

	public ProgressDialog createProgressDialog(String title) {
		ProgressDialog init_progress = new ProgressDialog(this);
		init_progress.setMessage(title);
		init_progress.setIndeterminate(false);
		init_progress.setCancelable(true);
		return init_progress;
	}

	/**
	 * Rebuilds the list only while Wi‑Fi is on; otherwise the current entries stay as they are.
	 */
	void refreshAccessPoints() {
		if (this.wifiManager.isWifiEnabled()) {
			this.getAvailableAPs();
		}
	}

	/**
	 * Saves the target and password in the shared fields the task reads, then starts the task in
	 * list mode; the password is null for open networks.
	 */
	public void connectToAp(ScanResult result, String password) {
		selectedResult = result;
		pendingPassword = password;
		new isConnected(this).execute(new String[0]);
	}

	/**
	 * Writes a CRLF-separated text command to the app's shared socket, ending with an empty line.
	 * The task passes 1 as dhcp for open networks and hiddenNetwork as hidden. With no socket
	 * nothing is sent, and write errors are dropped.
	 */
	void sendControlWifi(String bssid, String passwd, String ssid, int dhcp, int hidden) {
		String control_wifi = "";
		Socket sendSocket = app.getSocket();
		if (sendSocket != null) {
			try {
				control_wifi = "ControlWifi" + "\r\n" + bssid + "\r\n" + passwd + "\r\n" + ssid + "\r\n" + dhcp + "\r\n" + hidden + "\r\n" + "\r\n";
				sendSocket.getOutputStream().write(control_wifi.getBytes());
				sendSocket.getOutputStream().flush();
				control_wifi = "";
			} catch (IOException e) {
				control_wifi = "";
			}
		}

	}

	/**
	 * Used when a password is already stored for this BSSID: Connect reuses it, and Delete only
	 * removes the stored password without connecting.
	 */
	public void showConnectDialog(final ScanResult result, final String password) {

		AlertDialog.Builder connectDialog = new AlertDialog.Builder(this);
		connectDialog.setMessage(alreadyConfiguredText).setTitle(R.string.tips).setCancelable(true);
		connectDialog.setPositiveButton(connectLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				connectToAp(result, password);
			}
		});
		connectDialog.setNegativeButton(deleteText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				savePreference(result.BSSID, null);
			}
		});
		AlertDialog connceDialog = connectDialog.create();
		connceDialog.show();

	}

	/**
	 * True when any network of type WIFI or MOBILE reports itself connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = cm.getAllNetworkInfo();
		boolean wifi = false;
		boolean mobile = false;
		for (NetworkInfo inf : info) {
			if (inf.getTypeName().equalsIgnoreCase("WIFI") && inf.isConnected())
				wifi = true;
			if (inf.getTypeName().equalsIgnoreCase("MOBILE") && inf.isConnected())
				mobile = true;
		}
		return wifi || mobile ? true : false;
	}

	/**
	 * Shows SSID, BSSID and link speed of the current link and hides the open-AP entry when the
	 * SSID contains any of the colon-separated device prefixes.
	 */
	public void updateStatus() {
		WifiInfo connectedWifi = this.wifiManager.getConnectionInfo();
		if (connectedWifi.getBSSID() != null) {
			TextView status = (TextView) this.findViewById(R.id.status);

			status.setText(wifiConnectedText + " " + connectedWifi.getSSID() + connectedPrefix + " " + connectedWifi.getBSSID() + connectedSuffix + " "
					+ connectedWifi.getLinkSpeed() + "MBps" + "\r\n" + "\r\n" + getResources().getString(R.string.connect_tip));
			String[] device_prefix = devicePrefix.split(":");
			for (String p : device_prefix) {
				if (connectedWifi.getSSID().contains(p)) {
					openApView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sends the OpenWifiAP command with argument 1 over the shared socket; errors are dropped as
	 * in sendControlWifi.
	 */
	void sendOpenAp() {
		String open_ap = "";
		Socket sendSocket = app.getSocket();
		if (sendSocket != null) {
			if (sendSocket != null) {
				try {
					open_ap = "OpenWifiAP" + "\r\n" + "1" + "\r\n" + "\r\n";
					sendSocket.getOutputStream().write(open_ap.getBytes());
					sendSocket.getOutputStream().flush();
					open_ap = "";
				} catch (IOException e) {
					open_ap = "";
				}
			}
		}
	}	

	/**
	 * Rebuilds accessPoints in place, because the adapter holds this same list, and then notifies
	 * the adapter.
	 */
	public void getAvailableAPs() {
		accessPoints.clear();
		currentItem.clear();
		this.scanResults = this.wifiManager.getScanResults();
		WifiInfo connectedWifi = this.wifiManager.getConnectionInfo();
		if (this.scanResults != null) {
			for (ScanResult result : this.scanResults) {
				// Leaves out the device's own access point and entries with an empty SSID.
				if ((result.SSID.equalsIgnoreCase(app.getDeviceName())) || (result.SSID == null)
						|| ((result.SSID != null) && (result.SSID.length() <= 0))) {
					continue;
				}

				currentItem = new HashMap<String, Object>();
				currentItem.put("Id", result.BSSID);
				currentItem.put("Name", result.SSID);
				currentItem.put("BSSID", result.BSSID);
				currentItem.put("Signal", (signalStrengthLabel + result.level + "dBm"));
				currentItem.put("level", result.level);
				currentItem.put("capabilites", result.capabilities);
				currentItem.put("current", false);
				// Marks the entry whose BSSID equals the current connection's, so the row shows
				// the connected label.
				if (connectedWifi != null && connectedWifi.getBSSID() != null && connectedWifi.getBSSID().equals(result.BSSID)) {
					currentItem.put("current", true);
				}
				// WEP is tested before WPA, so capabilities naming both get the WEP icon; entries
				// with neither are treated as open, and the click handler relies on that.
				if (result.capabilities.contains("WEP")) {
					currentItem.put("Type", R.drawable.wifi_wep);
				} else if (result.capabilities.contains("WPA")) {
					currentItem.put("Type", R.drawable.wifi_wpa);
				} else {
					currentItem.put("Type", R.drawable.wifi_open);
				}
				currentItem.put("Button", R.drawable.connect);
				accessPoints.add(currentItem);
			}
		}
		// Sorts by level, strongest first: for -40 and -70 dBm, compare returns -70 - (-40) = -30,
		// so -40 comes first.
		Collections.sort(accessPoints, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				/*
				 * Converting both the objects to HashMap objects.
				 */
				HashMap hash1 = (HashMap) object1;
				HashMap hash2 = (HashMap) object2;
				int level_1 = (Integer) hash1.get("level");
				int level_2 = (Integer) hash2.get("level");
				return level_2 - level_1;
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED so the caller can tell a back press from a failed discovery
		// (result code 1).
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_connect_wifi);
		// Registered here and removed in onDestroy.
		ActivityCollector.addActivity(this);
		app = (ContextApp) this.getApplication();
		try {
			// Reads the device prefixes from the bundled update XML; any error is ignored and
			// devicePrefix stays unset.
			InputStream stream = getResources().openRawResource(R.raw.update);
			devicePrefix = ParseUpdateXmlService.parseXml(stream).getDevicePrefix();
			stream.close();
		} catch (Exception e) {
		}
		connectedPrefix = getResources().getString(R.string.statusconnected2);
		connectedSuffix = getResources().getString(R.string.statusconnected3);
		statusLabel = getResources().getString(R.string.status);
		wifiConnectedText = getResources().getString(R.string.wificonnected);
		wifiDisconnectedText = getResources().getString(R.string.wifidisconnected);
		wifiDisconnected2Text = getResources().getString(R.string.wifidisconnected2);
		wifiDisconnected3Text = getResources().getString(R.string.wifidisconnected3);
		pleaseWaitWifiText = getResources().getString(R.string.pleasewaitwifi);
		pleaseWaitText = getResources().getString(R.string.pleasewait);
		enableWifiText = getResources().getString(R.string.pleaseenablewifi);
		connectToText = getResources().getString(R.string.connectto);
		connectLabel = getResources().getString(R.string.connect);
		enterPasswordText = getResources().getString(R.string.enterpassword);
		cancelLabel = getResources().getString(R.string.cancel);
		signalStrengthLabel = getResources().getString(R.string.signalstrength);
		connectingText = getResources().getString(R.string.connecting);
		alreadyConfiguredText = getResources().getString(R.string.alreadyconfigured);
		deleteText = getResources().getString(R.string.delete);		
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new BackButtonListener(this));

		openApView = (TextView) this.findViewById(R.id.open_ap);
		openApView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new isConnected(AutoConnectWifiActivity.this, true).execute(new String[0]);
			}
		});
		openApView.setVisibility(View.GONE);
		app = (ContextApp) this.getApplication();
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo connectedWifi = wifiManager.getConnectionInfo();
		if (connectedWifi.getBSSID() != null) {
			TextView status = (TextView) this.findViewById(R.id.status);

			// Initial status line; unlike updateStatus it leaves out the BSSID and the tip.
			status.setText(wifiConnectedText + " " + connectedWifi.getSSID() + connectedSuffix + " " + connectedWifi.getLinkSpeed() + "MBps");
			String[] device_prefix = devicePrefix.split(":");
			for (String p : device_prefix) {
				if (connectedWifi.getSSID().contains(p)) {
					openApView.setVisibility(View.GONE);
				}
			}
		}
		accessPointList = (ListView) findViewById(R.id.accesspointslist);
		accessPointList.setTextFilterEnabled(true);
		// Maps the data keys to the row's text views; getView below prepares icons and the click
		// handler on the row, then passes it to super.getView so SimpleAdapter fills in the bound
		// fields.
		adapter = new SimpleAdapter(this, accessPoints, R.layout.listitem, new String[] { "Id", "Name", "BSSID", "Signal", "Type", "Button" }, new int[] {
				R.id.apID, R.id.name, R.id.bssid, R.id.signal, R.id.wifitype }) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				AutoConnectWifiViewHolder viewHolder;
				if (view == null) {
					viewHolder = new AutoConnectWifiViewHolder(AutoConnectWifiActivity.this);
					LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.listitem, null);
					viewHolder.iconView = (ImageView) view.findViewById(R.id.lock);
					viewHolder.lockIcon = (ImageView) view.findViewById(R.id.connect);
					viewHolder.nameView = (TextView)view.findViewById(R.id.tv_wifi_current);
					view.setTag(viewHolder);
				} else {
					viewHolder = (AutoConnectWifiViewHolder) view.getTag();
				}
				// The level, capabilities and current values are read from the map for this
				// position on each bind, since recycled views keep the old row's state.
				int level = Integer.parseInt(accessPoints.get(position).get("level").toString());
				String capabilities = accessPoints.get(position).get("capabilites").toString();
				boolean currentwifi = (Boolean) accessPoints.get(position).get("current");
				// The level is stored by the ImageView and applied to the drawable set on the next
				// line, so the bar count survives the resource change.
				viewHolder.lockIcon.setImageLevel(toSignalLevel(level));
				viewHolder.lockIcon.setImageResource(R.drawable.wifi_signal_open);
				viewHolder.iconView.setImageResource(R.drawable.wifi_signal);
				boolean whetherOrNotEncrypt = (capabilities.contains("WEP") || capabilities.contains("WPA"));
				viewHolder.iconView.setImageState(whetherOrNotEncrypt ? ENCRYPTED_STATE_SET : EMPTY_STATE_SET, true);

				// The connected network shows its label instead of the lock icon.
				if (currentwifi) {
					viewHolder.iconView.setVisibility(View.GONE);
					viewHolder.nameView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iconView.setVisibility(View.VISIBLE);
					viewHolder.nameView.setVisibility(View.GONE);
				}			
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks only the clicked entry as current in the data; the rows are
						// redrawn at the next notifyDataSetChanged.
						for (HashMap<String, Object> hm : accessPoints) {
							hm.put("current", false);
						}
						accessPoints.get(position).put("current", true);
						final String bssid = accessPoints.get(position).get("BSSID").toString();
						String password = getSavedPassword(bssid);
						ScanResult result = null;
						// Finds the ScanResult for this BSSID; if the scan list no longer holds
						// it, the click does nothing.
						for (ScanResult r : scanResults) {
							if (r.BSSID.equals(bssid))
								result = r;
						}

						if (result != null) {
							final ScanResult finalscanResult = result;
							// Open networks connect at once without a password, networks with a
							// stored password get the reuse/delete dialog, and the rest prompt for
							// a masked password.
							if (accessPoints.get(position).get("Type").equals(R.drawable.wifi_open)) {
								connectToAp(finalscanResult, null);
							} else if (password != null) {
								showConnectDialog(finalscanResult, password);
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(AutoConnectWifiActivity.this);
								builder.setTitle(accessPoints.get(position).get("Name").toString());
								builder.setMessage(enterPasswordText);
								final EditText inputPassword = new EditText(AutoConnectWifiActivity.this);
								inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
								builder.setView(inputPassword);
								builder.setPositiveButton(connectLabel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Editable passInput = inputPassword.getText();
										connectToAp(finalscanResult, passInput.toString());
										dialog.dismiss();
									}

								});
								builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.show();
							}

						}

					}
				});

				return super.getView(position, view, parent);
			}
		};
		accessPointList.setAdapter(adapter);
		refreshAccessPoints();
	}

	@Override
	protected  void onDestroy() {
		// Set first so loops in a running task stop at their next check.
		this.destroyed = true;
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}




	@Override
	protected void onPause() {
		super.onPause();
	}



	@Override
	protected void onResume() {
		// Stops the HeartBeatServer service each time the screen comes back to the front.
		Intent intent = new Intent(getApplicationContext(), HeartBeatServer.class);
		stopService(intent);
		super.onResume();
	}

	/**
	 * Runs the connect sequence off the UI thread. The one-argument form connects to
	 * selectedResult; the fromButton form first asks the device to open its own access point and
	 * scans for it.
	 */
	public static class isConnected extends AsyncTask {
		final AutoConnectWifiActivity activity;
		private ProgressDialog progressDialog;
		private boolean discovered;
		private boolean fromButton = false;
		public isConnected(AutoConnectWifiActivity activity) {
			super();
			this.activity = activity;
			this.fromButton = false;
		}

		public isConnected(AutoConnectWifiActivity activity, boolean fromButton) {
			super();
			this.activity = activity;
			this.fromButton = fromButton;
		}


		/**
		 * Has three phases: in button mode, scan up to 20 s for the device's SSID; then send
		 * ControlWifi, wait 500 ms, forget and reconnect the phone; then poll up to 60 s for a
		 * link and run discovery.
		 */
		protected String connectInBackground(String ... params) {
			if (this.fromButton) {
				this.activity.sendOpenAp();
				long now = System.currentTimeMillis();
				boolean found = false;
				// Scan until the device's own access point shows up or the time runs out
				while (true) {
					// Stops scanning when the SSID is found, 20 s pass or the activity is
					// destroyed; if it is not found, selectedResult keeps whatever value it had
					// before.
					if (System.currentTimeMillis() - now < 20000L && !this.activity.destroyed) {
						this.activity.wifiManager.startScan();
						List results = this.activity.wifiManager.getScanResults();
						if (results != null) {
							Iterator iterator = results.iterator();
							while (iterator.hasNext()) {
								ScanResult result = (ScanResult) iterator.next();
								if (result.SSID.equalsIgnoreCase(this.activity.app.getDeviceName())) {
									this.activity.selectedResult = result;
									found = true;
									break;
								}
							}
						}

						if (!found) {
							continue;
						}
					}

					break;
				}
			}

			if (this.activity.selectedResult != null) {
				// Limit on kept open networks from the secure settings, 10 when unset, passed on
				// to WifiHelper.connect.
				int numOpenNetworksKept = Settings.Secure.getInt(this.activity.getContentResolver(), "wifi_num_open_networks_kept", 10);
				String security = WifiHelper.Security.getSecurity(this.activity.selectedResult);
				boolean open = WifiHelper.Security.isOpen(security);
				// The device is told about the network before the phone leaves the current one,
				// and the 500 ms pause below separates the two steps.
				this.activity.sendControlWifi(this.activity.selectedResult.BSSID, this.activity.pendingPassword, this.activity.selectedResult.SSID, open ? 1 : 0, this.activity.hiddenNetwork ? 1 : 0);

				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				this.activity.forgetNetwork(this.activity.selectedResult);
				if (open) {
					WifiHelper.connect(this.activity, this.activity.wifiManager, this.activity.selectedResult, (String) null, numOpenNetworksKept);
				} else {
					WifiHelper.connect(this.activity, this.activity.wifiManager, this.activity.selectedResult, this.activity.pendingPassword, numOpenNetworksKept);
				}
			}

			long now = System.currentTimeMillis();

			// Counts as connected at CONNECTED, or at OBTAINING_IPADDR once a non-zero IP is
			// assigned. It then saves the password under the BSSID and runs discovery on this same
			// background thread, so its retries fall inside doInBackground.
			while (System.currentTimeMillis() - now < 60000L && !this.activity.destroyed) {
				WifiInfo info = this.activity.wifiManager.getConnectionInfo();
				boolean connected = false;
				if (info != null) {
					NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
					if (state == NetworkInfo.DetailedState.CONNECTED
							|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR && info.getIpAddress() != 0) {
						connected = true;
						this.activity.savePreference(this.activity.selectedResult.BSSID, this.activity.pendingPassword);
					}
				}


				if (connected) {
					this.discovered = this.activity.discoverDevice();
					break;
				}
			}

			// The return value carries nothing; finishConnect reads only the discovered flag.
			return "";
		}

		/**
		 * Runs on the UI thread after the background work. When discovery failed it shows a toast
		 * and finishes with result code 1; on success discoverDevice has already finished the
		 * activity with RESULT_OK. Exceptions, for example from a dialog whose window is gone, are
		 * swallowed.
		 */
		public void finishConnect(String result) {
			try {
				this.progressDialog.dismiss();
				if (!this.discovered) {
					Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.nodevices), Toast.LENGTH_LONG).show();
					this.activity.setResult(1);
					this.activity.finish();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected Object doInBackground(Object... object) {
			// execute is called with new String[0], which Java passes as the varargs array itself,
			// so the cast to String[] holds.
			return connectInBackground((String[])object);
		}

		@Override
		public void onPostExecute(Object object) {
			finishConnect((String) object);
		}

		@Override
		protected void onPreExecute() {
			// Shows an indeterminate, cancelable dialog and clears discovered before the
			// background work begins.
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setTitle(this.activity.connectingText);
			this.progressDialog.setMessage(this.activity.pleaseWaitText);
			this.progressDialog.setCancelable(true);
			this.progressDialog.setIndeterminate(true);
			this.discovered = false;
			this.activity.connecting = false;

			try {
				this.progressDialog.show();
			} catch (Exception e) {
			}
		}
	}


}
