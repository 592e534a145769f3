/*
 * Fetches the remote end's list of apps over a socket, turns the little-endian, length-prefixed
 * packet into Appinfo records in appInfos, and keeps the raw packet and the peer's host address in
 * two cache files. loadAppInfo clears the list and checks the cache. The cache is used only when
 * the stored address equals the socket's current one and the stored packet is complete; otherwise
 * loadAppInfo starts an AppInfoLoaderThread on the socket. A successful receiveAppInfos parses the
 * packet and rewrites both cache files. stop marks the helper as stopped and interrupts the
 * running thread.
 */
package com.zalletia.belnenex.tvremote;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalletia.belnenex.ContextApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

public class AppInfoHelper {

	static final String GET_APP_INFO_CMD = "GETAPPINFOSEVNET";
	static final String START_APP_CMD = "STARTAPPEVNET";
	private static final String CACHE_DIR = "/sdcard/.esharecache/";
	private static final String IP_FILE_NAME = "AppsInfoIp";
	private static final String DATA_FILE_NAME = "AppsInfoData";

	private AppInfoLoaderThread receiveThread;
	private ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();

	public ArrayList<Appinfo> appInfos = new ArrayList<Appinfo>();

	/**
	 * The cache directory is created only when external storage is mounted; otherwise the cache
	 * reads find no files and return null, and the writes throw and only log.
	 */
	public AppInfoHelper() {
		String storageState = Environment.getExternalStorageState();

		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(CACHE_DIR);
			if (!file.exists())
				file.mkdirs();
		}
	}

	/**
	 * Reads four bytes little-endian, low byte first, and masks each with 0xFF so a negative byte
	 * does not sign-extend. Example: bytes 0x2C 0x01 0x00 0x00 give 0x12C = 300. offset + 3 must
	 * lie inside the buffer.
	 */
	public static int readInt(byte[] buffer, int offset) {
		return (buffer[offset + 0] & 0x00FF) << 0 | (buffer[offset + 1] & 0x00FF) << 8
				| (buffer[offset + 2] & 0x00FF) << 16 | (buffer[offset + 3] & 0x00FF) << 24;

	}

	/**
	 * Inverse of readInt: stores value low byte first at offset..offset+3 and returns offset + 4,
	 * so calls can be chained to lay out consecutive fields.
	 */
	public static int writeInt(byte[] buffer, int value, int offset) {
		buffer[offset + 3] = (byte) (value >> 24);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset + 0] = (byte) (value);
		offset += 4;
		return offset;
	}

	// Lets other classes of the package reach the private startReceiving
	static void startReceivingFor(AppInfoHelper helper, Socket socket) {
		helper.startReceiving(socket);
	}

	// Load App Info From Remote End
	private void startReceiving(Socket socket) {

		try {
			// The thread is kept in receiveThread so stop can interrupt it; an exception while
			// creating or starting it is only printed.
			receiveThread = new AppInfoLoaderThread(this, socket);
			receiveThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing the address file is enough to make the next loadFromCache miss, since that check
	 * reads the address file first; the data file is left in place.
	 */
	void deleteIpCache() {
		File ipFile = new File(CACHE_DIR, IP_FILE_NAME);
		if (ipFile.exists())
			ipFile.delete();
	}

	public void loadAppInfo(Context packageContext, boolean loadFromCache) {
		ContextApp app = (ContextApp) packageContext.getApplicationContext();
		Socket socket = app.getSocket();
		// With no socket in the application object nothing happens: the list is not cleared and
		// the listener is not called.
		if (socket != null) {
			
			stopped =  false;
			
			clearAppInfos();

			// loadFromCache(socket) runs before the flag is tested, so a valid cache is parsed
			// into appInfos even when loadFromCache is false; the listener fires only when both
			// hold, and in every other case the receive thread is started.
			if (loadFromCache(socket) && loadFromCache) {
				if (loadingListener != null)
					loadingListener.onLoadingFinished();
			} else {
				startReceiving(socket);
			}
		}
	}

	void discardInput(Socket socket) {
		if (socket != null) {

			byte[] buffer = new byte[1024];

			try {
				while (true) {
					// The 500 ms timeout makes read throw SocketTimeoutException, an IOException
					// caught below, once the line is quiet for half a second; the loop therefore
					// drains pending input and returns, and end of stream also ends it. The
					// timeout stays set on the socket afterwards.
					socket.setSoTimeout(500);
					if (socket.getInputStream().read(buffer) == -1) {
						break;
					}
				}

			} catch (IOException e1) {

			}
		}
	}

	/**
	 * Complete means the leading length field counts the whole array, itself included. Example: a
	 * 120-byte array starting 0x78 0 0 0 passes, and the same data with one extra trailing byte
	 * fails.
	 */
	public boolean hasCompleteLength(byte[] appInfos) {
		if (appInfos.length < 4) {
			return false;
		}
		int length = readInt(appInfos, 0);
		return length == appInfos.length;
	}

	/**
	 * Checks that size bytes starting at offset lie within length; comparing size with length -
	 * offset instead of offset + size avoids int overflow when a length field is huge. Example:
	 * offset 8, size 5, length 12 gives 5 <= 4, so false.
	 */
	private static boolean fits(int offset, int size, int length) {
		return size >= 0 && offset >= 0 && offset <= length && size <= length - offset;
	}

	/**
	 * After the four-byte total, each record holds the app name, package name and activity name,
	 * each as a four-byte length followed by that many bytes. Next comes a type field, given as a
	 * length whose first four bytes are the type, and then the icon as length plus bytes. A record
	 * is appended only after all five fields are read, so the first truncated or oversized field
	 * ends parsing and drops that record. Records are appended to the existing list.
	 */
	void parseAppInfos(byte[] appInfos) {

		if (appInfos.length < 4) {
			return;
		}
		int offset = 0;
		// Clamping to the array length stops a declared total larger than the data from reading
		// past the end.
		int length = Math.min(readInt(appInfos, offset), appInfos.length);

		offset += 4;
		Appinfo appinfo;
		while (offset < length) {
			appinfo = new Appinfo(this);
			if (!fits(offset, 4, length))
				break;
			int strLength = readInt(appInfos, offset);
			offset += 4;
			if (!fits(offset, strLength, length))
				break;
			byte[] name = new byte[strLength];
			System.arraycopy(appInfos, offset, name, 0, strLength);
			offset += strLength;
			// new String decodes the bytes with the platform default charset.
			appinfo.appName = new String(name);

			if (!fits(offset, 4, length))
				break;
			strLength = readInt(appInfos, offset);
			offset += 4;
			if (!fits(offset, strLength, length))
				break;
			byte[] packageName = new byte[strLength];
			System.arraycopy(appInfos, offset, packageName, 0, strLength);
			offset += strLength;
			appinfo.packageName = new String(packageName);

			if (!fits(offset, 4, length))
				break;
			strLength = readInt(appInfos, offset);
			offset += 4;
			if (!fits(offset, strLength, length))
				break;
			byte[] activityName = new byte[strLength];
			System.arraycopy(appInfos, offset, activityName, 0, strLength);
			offset += strLength;
			appinfo.activityName = new String(activityName);

			if (!fits(offset, 4, length))
				break;
			strLength = readInt(appInfos, offset);
			offset += 4;
			// The type field needs four readable bytes for readInt and strLength bytes to skip;
			// any bytes past the first four are skipped unread.
			if (!fits(offset, 4, length) || !fits(offset, strLength, length))
				break;
			int appType = readInt(appInfos, offset);
			offset += strLength;
			appinfo.appType = appType;

			if (!fits(offset, 4, length))
				break;
			strLength = readInt(appInfos, offset);
			offset += 4;
			if (!fits(offset, strLength, length))
				break;
			byte[] icon = new byte[strLength];
			System.arraycopy(appInfos, offset, icon, 0, strLength);
			offset += strLength;
			appinfo.icon = icon;

			this.appInfos.add(appinfo);
		}
	}

	/**
	 * The cached address text is compared with the socket's current host address, ignoring case.
	 * The data file is parsed only when that matches and hasCompleteLength accepts it; any miss
	 * returns false without touching appInfos.
	 */
	boolean loadFromCache(Socket socket) {
		boolean rc = false;

		byte[] ipContent = readIpCache();
		if (ipContent != null) {
			String cachedIp = new String(ipContent);
			String currentIp = socket.getInetAddress().getHostAddress();
			if (currentIp.equalsIgnoreCase(cachedIp)) {
				byte[] dataContent = readDataCache();
				if ( dataContent != null && hasCompleteLength(dataContent) ) {
					parseAppInfos(dataContent);
					rc = true;
				}
			}
		}
		return rc;
	}

	byte[] readIpCache() {
		byte[] buffer = null;
		File ipFile = new File(CACHE_DIR, IP_FILE_NAME);

		if (ipFile.exists()) {
			try {

				// The whole file is read in one call into a buffer sized from the file length. A
				// missing file gives null, as does any exception.
				int size = (int) ipFile.length();
				buffer = new byte[size];

				FileInputStream in;
				in = new FileInputStream(ipFile);

				in.read(buffer, 0, size);
				in.close();

			} catch (Exception e) {

				Log.e("janedoe", "Create File Failed!\n");
				return null;
			}

		}

		return buffer;
	}

	void writeIpCache(byte[] ipContent) {
		File ipFile = new File(CACHE_DIR, IP_FILE_NAME);

		try {

			if (!ipFile.exists()) {
				ipFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so each write replaces the cached
			// address.
			FileOutputStream out = new FileOutputStream(ipFile);
			out.write(ipContent);
			out.close();

		} catch (Exception e) {
			Log.e("janedoe", "Create File:" + CACHE_DIR + IP_FILE_NAME
					+ " Failed!\n");
		}
	}
	
	/**
	 * Set false by loadAppInfo before a load and true by stop.
	 */
	boolean stopped;
	
	boolean receiveAppInfos(Socket socket) {
		boolean complete = false;
		int receiveSize = 0;
		byte[] buffer = new byte[4096];
		// Both the buffer and the list are emptied first, so after a failed receive appInfos is
		// empty.
		receiveBuffer.reset();
		appInfos.clear();
		try {
			// Read until the length given in the packet's first four bytes has arrived
			do {
				int len = socket.getInputStream().read(buffer);
				if (len == -1) {
					break;
				}
				receiveBuffer.write(buffer, 0, len);
				receiveSize = receiveSize + len;
			} while (receiveSize < readInt(receiveBuffer.toByteArray(), 0));

		} catch (Exception e) {
			Log.e("janedoe", "exception happened");
			e.printStackTrace();
			return complete;
		}

		// Only a buffer whose size equals the declared length exactly is parsed and cached; an
		// early end of stream or extra bytes past the declared length give false.
		if (hasCompleteLength(receiveBuffer.toByteArray())) {
			parseAppInfos(receiveBuffer.toByteArray());

			writeDataCache(receiveBuffer.toByteArray());
			// The address is stored as the bytes of its text, the form readIpCache returns for
			// loadFromCache to compare.
			writeIpCache(socket.getInetAddress().getHostAddress().getBytes());

			complete = true;
		}
		return complete;
	}

	byte[] readDataCache() {
		byte[] buffer = null;

		File ServerFile = new File(CACHE_DIR, DATA_FILE_NAME);

		if (ServerFile.exists()) {
			try {
				int size = (int) ServerFile.length();
				buffer = new byte[size];

				FileInputStream in;
				in = new FileInputStream(ServerFile);

				in.read(buffer, 0, size);
				in.close();

			} catch (Exception e) {

				Log.e("janedoe", "Create File Failed!\n");
				return null;
			}

		}

		return buffer;
	}

	public void clearAppInfos() {
		receiveBuffer.reset();
		appInfos.clear();
	}

	void writeDataCache(byte[] appinfos) {
		File dataFile = new File(CACHE_DIR, DATA_FILE_NAME);

		try {

			if (!dataFile.exists()) {
				dataFile.createNewFile();
			}

			FileOutputStream out = new FileOutputStream(dataFile);
			out.write(appinfos);
			out.close();

		} catch (Exception e) {

			Log.e("janedoe", "Create File Failed!\n");
		}

	}

	/**
	 * The flag is set before the interrupt; clearing receiveThread means a second stop only sets
	 * the flag again.
	 */
	public void stop() {
		stopped = true;
		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}
	}

	LoadingFinishedListener loadingListener;

	public void setLoadingFinishedListener(LoadingFinishedListener listener) {
		this.loadingListener = listener;
	}

	/**
	 * Until parseAppInfos fills them, the fields hold empty strings, appType 1 and a null icon;
	 * owner is the helper that created the record.
	 */
	static public class Appinfo {
		final AppInfoHelper owner;
		public byte[] icon;
		public String activityName;
		public String packageName;
		public String appName;
		public int appType;

		public Appinfo(AppInfoHelper helper) {
			super();
			this.owner = helper;
			appName = "";
			packageName = "";
			activityName = "";
			appType = 1;
			icon = null;
		}


	}

	public interface LoadingFinishedListener {
		void onLoadingFinished();
	}
}
