package com.zalletia.escreen;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalletia.escreen.util.ChunkListener;
import com.zalletia.escreen.util.ChunkProtocol;
import com.zalletia.escreen.util.DoneCallback;
import com.zalletia.escreen.util.ProgressCallback;
import com.zalletia.escreen.util.WifiStateReceiver;
import com.zalletia.belnenex.ContextApp;
import com.belnenex.mirror.MirrorManager;
import com.mmxcanvasplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import unnamed.RemoteConnection;

/**
 * Captures the screen and streams frames as UDP chunks to port 48689 at app.getIp(). stopped is
 * true whenever no capture thread should run.
 */
@SuppressLint("HandlerLeak")
public class ScreenCapService extends Service implements ProgressCallback,
		DoneCallback {
	private static final int MSG_STOP_CONNECTION = 0;
	private static final int MSG_SHOW_NOTIFICATION = 3;
	private static final int MSG_CANCEL_NOTIFICATIONS = 4;
	static RemoteConnection connection;
	static DatagramSocket socket;
	private static ScreenCapThread captureThread;
	/**
	 * stopped starts true. startCapture() only builds a new socket and thread while it is true.
	 */
	volatile boolean stopped = true;
	private ContextApp app;
	private ServiceControlBase controlBinder = new ServiceControlBase() {

		@Override
		public boolean isRunning() {
			return !stopped;
		}

		@Override
		public void start() {
			startCapture();
		}

		@Override
		public void stop() {
			onComplete();
		}

		@Override
		public int getQuality() {
			return quality;
		}

		@Override
		public void setQuality(int quality) {
			ScreenCapService.this.quality = quality;
		}
	};
	int quality = 75;
	ChunkProtocol encoder = new ChunkProtocol();
	byte[] packetBuffer = new byte[1450];
	/**
	 * Each element lets the capture thread grab one frame. Capacity is 10, so offer() drops
	 * requests once it is full.
	 */
	BlockingQueue<Integer> frameRequests;
	WifiStateReceiver wifiReceiver;
	/** Shown while the screen is mirrored; its Save asks for the next frame to be written to a file. */
	PenToolbar penToolbar;
	/** The mirror's start and stop broadcasts, and the stop of the service's own notification. */
	private final BroadcastReceiver mirrorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.belnenex.mirror.startmirror".equals(intent.getAction())) {
				startCapture();
			} else {
				onComplete();
			}
		}
	};
	long lastFrameTime;
	int orientation;
	public static int screenFlags;
	public static int baseRotation;
	InetAddress address;
	private final String storagePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_STOP_CONNECTION:
				if (connection != null) {
					connection.close();
				}
				break;
			case 5:
				sendFinish();
				break;
			case 6:
				// Only queues a request when none is pending, so repeated messages never stack up.
				if (frameRequests.isEmpty()) {
					frameRequests.offer(0);
				}
				break;
			case MSG_CANCEL_NOTIFICATIONS: {
				NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				n.cancel(R.string.escreen);
				n.cancel(R.string.fix_rotate);
			}
				break;
			case MSG_SHOW_NOTIFICATION: {
				NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.escreen_icon, getString(R.string.notification),
						System.currentTimeMillis());
				// The ongoing flag keeps the user from clearing the notification. Tapping it
				// broadcasts the stop action.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				Intent notificationIntent = new Intent(
						"com.zalletia.escreen.STOP_SCREENCAPSERVICE");
				PendingIntent contentIntent = PendingIntent.getBroadcast(
						ScreenCapService.this.getApplicationContext(), 100,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(
						ScreenCapService.this.getApplicationContext(),
						ScreenCapService.this.getString(R.string.escreen),
						ScreenCapService.this.getString(R.string.notification),
						contentIntent);
				n.notify(R.string.escreen, notification);
				SharedPreferences sp = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				// This is the same key that RotateActivity's checkbox writes.
				boolean hide = sp.getBoolean("no_show_rotate", false);
				if (!hide) {

					Notification rotate = new Notification(
							R.drawable.escreen_icon,
							getString(R.string.fix_rotate),
							System.currentTimeMillis());
					Intent notificationIntent1 = new Intent(
							ScreenCapService.this, RotateActivity.class);
					notificationIntent1
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// this flag is required to start an Activity from a
					// Service context
					notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent1 = PendingIntent.getActivity(
							ScreenCapService.this.getApplicationContext(), 100,
							notificationIntent1,
							PendingIntent.FLAG_UPDATE_CURRENT);
					rotate.setLatestEventInfo(
							ScreenCapService.this.getApplicationContext(),
							ScreenCapService.this.getString(R.string.escreen),
							ScreenCapService.this
									.getString(R.string.fix_rotate),
							contentIntent1);
					n.notify(R.string.fix_rotate, rotate);
				}
			}
				break;
			case 10:
				ScreenCap.ECloudCapScreen2File(null);
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return controlBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MirrorManager.getInstance().setRunning(true);
		app = (ContextApp) this.getApplication();
		// Clears notifications that an earlier instance may have left behind.
		handler.sendEmptyMessage(MSG_CANCEL_NOTIFICATIONS);
		stopped = true;
		ScreenCapService.baseRotation = this.getSharedPreferences("settings",
				Context.MODE_PRIVATE).getInt("base_rotate", 0);
		ScreenCap.init();
		frameRequests = new ArrayBlockingQueue<Integer>(10);
		wifiReceiver = new WifiStateReceiver(this);
		IntentFilter mirrorFilter = new IntentFilter("com.belnenex.mirror.startmirror");
		mirrorFilter.addAction("com.belnenex.mirror.stopmirror");
		mirrorFilter.addAction("com.zalletia.escreen.STOP_SCREENCAPSERVICE");
		registerReceiver(mirrorReceiver, mirrorFilter);
		encoder.setCallback(new ChunkListener() {
			@Override
			public void onChunkSent(byte[] data) {
				// The full 1450-byte buffer is always sent. Send failures are dropped, so a lost
				// chunk is simply skipped.
				DatagramPacket pkg = new DatagramPacket(data, 1450,
						address, 48689);
				try {
					socket.send(pkg);
				} catch (Exception e) {
				}
			}

			@Override
			public void onDataComplete(int flag, byte[] data, boolean flush,
					String clientId) {
			}
		});

		if ("mounted".equals(Environment.getExternalStorageState())) { //检测sd是否可用
			File dir = new File(storagePath + "/belnenex_image");
			if (!dir.exists()) { //判断文件目录是否存在
				dir.mkdirs();
			}
		}
		// Starts at once when an IP is known, falling back to the saved one. Otherwise capture
		// waits for start() through the binder.
		if (app.getIp() != null) {
			this.startCapture();
		} else {
			if (!TextUtils.isEmpty(app.getSavedIp())) {
				app.useSavedIp();
				startCapture();
			}
		}

	}

	final void updateOrientation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getOrientation() gives rotation steps 0 to 3. For example, step 1 with base 90 gives
		// 180.
		orientation = 90 * wm.getDefaultDisplay().getOrientation()
				+ ScreenCapService.baseRotation;

	}

	/**
	 * Lines end in CRLF, and a blank line ends the message.
	 */
	final static String FINISH = "ScreenCap\r\nfinish\r\n\r\n";

	final void sendFinish() {
		if (connection != null) {
			connection.send(FINISH.getBytes());
		}
	}

	final void startCapture() {
		ScreenCap.init();
		handler.sendEmptyMessage(MSG_SHOW_NOTIFICATION);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
		if (ScreenCap.isRooted()) {
			// Set only on rooted devices. Otherwise the previous value stays, which is 0 at first.
			screenFlags = 520516;
		}
		// Queues the first frame request so the new thread captures immediately.
		onProgress(0);
		if (connection != null) {
			connection.close();
		}
		// The connection is replaced on every call, even while capture is already running.
		connection = new RemoteConnection(this, app);
		if (stopped) {
			if (socket != null) {
				socket.disconnect();
				socket.close();
				socket = null;
			}
			try {
				socket = new DatagramSocket();
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
			try {
				address = InetAddress.getByName(app.getIp());
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			stopped = false;
			if (penToolbar == null) {
				penToolbar = new PenToolbar(this);
			}
			if (captureThread != null) {
				// The interrupt wakes the old thread from frameRequests.take() so it exits.
				captureThread.requestStop();
				captureThread.interrupt();
				captureThread = null;
			}
			captureThread = new ScreenCapThread(this);
			captureThread.start();
		}
	}

	/** Writes a frame to the belnenex_image folder, as the pen toolbar's Save asked. */
	final void saveFrame(byte[] jpeg) {
		try {
			FileOutputStream out = new FileOutputStream(storagePath + "/belnenex_image/" + System.currentTimeMillis() + ".jpg");
			out.write(jpeg);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopMirror() {
		if (penToolbar != null) {
			penToolbar.detach();
			penToolbar = null;
		}
	}

	@Override
	public void onComplete() {
		stopped = true;
		stopMirror();
		if (captureThread != null) {
			captureThread.requestStop();
			captureThread.interrupt();
			captureThread = null;
		}
		try {
			socket.disconnect();
			socket.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Finish is sent at 100, 500 and 1000 ms. The close at 1000 ms is queued after the last
		// finish, so the handler runs it after that finish.
		handler.sendEmptyMessageDelayed(5, 100);
		handler.sendEmptyMessageDelayed(5, 500);
		handler.sendEmptyMessageDelayed(5, 1000);
		handler.sendEmptyMessageDelayed(MSG_STOP_CONNECTION, 1000);
	}

	@Override
	public void onDestroy() {
		stopped = true;
		stopMirror();
		MirrorManager.getInstance().setRunning(false);
		unregisterReceiver(mirrorReceiver);
		if (captureThread != null) {
			captureThread.requestStop();
			captureThread.interrupt();
			captureThread = null;
		}
		if (socket != null) {
			socket.disconnect();
			socket.close();
			socket = null;
		}
		try {
			unregisterReceiver(wifiReceiver);
		} catch (Exception e) {
		}
		sendFinish();
		try {
			// Gives the finish message 100 ms before the connection is closed.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (handler != null) {
			handler.sendEmptyMessage(MSG_STOP_CONNECTION);
		}
		super.onDestroy();

	}

	@Override
	public void onProgress(int progress) {
		// Never blocks. The request is dropped when 10 are already queued.
		frameRequests.offer(progress);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts the service after killing it, and onCreate() then resumes capture if
		// an IP is known.
		return START_STICKY;
	}
}
