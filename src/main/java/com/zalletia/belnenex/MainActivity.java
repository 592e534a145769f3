/*
 * Runs the phone-side home screen: it browses local files by category, keeps a socket link to a
 * chosen receiver device, and sends it plain-text commands. onCreate builds the views, binds
 * DevicesService and WebServer, and starts a FileSearcher whose onUpdate callback reloads the
 * visible category. Each loader clears the shared currentFiles list, refills it, sets
 * currentCategory, and posts the same number to uiHandler, which decides between list and grid.
 * When DevicesService binds, the activity auto-connects to a saved device or the first one found.
 * A successful connection stores the device, reads its feature bits to show or hide the mirror
 * entries, and then handles any pending VIEW or SEND intent.
 */
package com.zalletia.belnenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletia.escreen.util.ExpandableLayout;
import com.zalletia.escreen.util.FileSearcher;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.escreen.util.SearchCallback;
import com.zalletia.escreen.util.SlideMenu;
import com.zalletia.belnenex.tvremote.AppNStoreActivity;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.zalletia.belnenex.tvremote.NewRemoteMainActivity;
import com.zalletia.belnenex.tvremote.RemoteMainActivity;
import com.belnenex.device.ConnectListener;
import com.belnenex.device.Device;
import com.belnenex.device.DeviceListAdapter;
import com.belnenex.device.DevicesBinder;
import com.belnenex.device.DevicesCallback;
import com.belnenex.device.DevicesService;
import com.belnenex.mirror.MirrorManager;
import com.zalletia.escreen.ScreenCapService;
import com.belnenex.vst.activity.FloatViewSmall;
import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

import unnamed.ActivityStats;

/**
 * The list listeners serve both fileList and imageGrid, so onItemClick tells them apart by parent
 * id; SearchCallback supplies onUpdate.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MainActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,SearchCallback {
	public static boolean flag;

	private static final String[] cameraDirs = { Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera",
	                                     Environment.getExternalStorageDirectory().toString() + "/external_sd/DCIM/Camera",
	};

	// Static, so it keeps its value across activity instances; onScrollStateChanged updates it
	// each time fileList comes to rest.
	public static int listScrollPosition = 0;

	// Static hand-off list read by the player and image activities. It is cleared before each
	// launch and refilled only when a whole category list should be browsable, in which case the
	// intent carries hasmedia true.
	public static List<File> selectedMediaFiles = new ArrayList<File>();
	// Set by a long press and read back by both buttons of the save dialog.
	File pendingSaveFile;
	private boolean isLoading;
	// 门户界面变量
	TextView currentDeviceText;
	private LinearLayout settingLayout;
	private LinearLayout keyMouseLayout;
	private LinearLayout fileShareLayout;
	private LinearLayout emyliveLayout;
	LinearLayout escreenLayout;
	LinearLayout mirrorTvLayout;
	private LinearLayout wuxianyuLayout;
	private RelativeLayout deviceListLayout;
    
	private RelativeLayout directoryLayout;
	private RelativeLayout imageLayout;
	private RelativeLayout audioLayout;
	private RelativeLayout videoLayout;
	private RelativeLayout documentLayout;
	private RelativeLayout apkLayout;

	private TextView statusText;

	private SlideMenu slideMenu;

	ExpandableLayout deviceListExpander;
	ImageView arrowImage;

	// 全局变量
	private FileSearcher fileManager;
	ContextApp app;
	private MirrorManager mirrorManager;
	private MediaProjectionManager projectionManager;
	// Request code for the screen-capture consent screen; onActivityResult matches it.
	private final int screenCaptureRequest = 100;

	private ArrayList<File> rootFiles;
	IHttpServer httpServer;
	DevicesBinder deviceService;

	DeviceListAdapter deviceAdapter;
	RelativeLayout noFileLayout;
	ListView fileList;
	GridView imageGrid;
	FileAdater fileAdapter;
	ImageAdater imageAdapter;
	// 模式相关宏
	private static final int TAB_IMAGE = 1;
	private static final int TAB_MUSIC = 2;
	// The numbers 1 to 7 are used as literals throughout: as currentCategory, as uiHandler's
	// msg.what and in updateSelectedTab. A changed value here must be changed in all three places.
	private final int MODE_DIRECTORY = 1;
	private final int MODE_IMAGE = 2;
	private final int MODE_IMAGE_FOLDER = 3;
	private final int MODE_AUDIO = 4;
	private final int MODE_VIDEO = 5;
	private final int MODE_DOCUMENT = 6;
	private final int MODE_APK = 7;
	private int lastAction;
	private File tempFile;
	private Vector<File> pendingFiles = new Vector<File>();
	private static final HashSet<String> seenNames = new HashSet<String>();
	private ListView deviceList;
	private String versionName;
	Boolean isViewAction;
	Boolean isSendAction;
	private Intent launchIntent;
	private int viewMode = TAB_IMAGE;
	ArrayList<File> currentFiles;
	private boolean hasPendingShare;
	private boolean isRefreshing;
	private boolean isMirroring;
	private CommandHanler commandHandler;
    private List<File> cachedFiles = new CopyOnWriteArrayList<File>();
    private long lastTime = 0;
    private int currentCategory;
    private int selectedIndex = 0;
    private PowerManager.WakeLock wakeLock;
    private List<File> recentFiles = new ArrayList<File>();
    private String statusMessage = "";
    // Once true, discovery results stop triggering an automatic connect; it is never reset in this
    // class.
    boolean deviceAutoConnected = false;
    // Set only by a tap in the device list, so that a successful connect collapses the list;
    // onConnected clears it again.
    boolean deviceChosenByUser = false;
    // Time of the last back press that showed the exit hint; handleBackPress compares it against a
    // 2000 ms window.
    private long lastBackKeyTime = 0;
    // Created on the main thread, so handleMessage runs on the UI thread. msg.what is the category
    // number; each case chooses between grid and list, pushes currentFiles into the matching
    // adapter, and shows rl_no_file in place of the list when it is empty.
    private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 opens the device list panel.
				deviceListExpander.expand();
				break;
			case 1:
				// Directory mode uses the plain list.
				imageGrid.setVisibility(GridView.GONE);
				fileList.setVisibility(ListView.VISIBLE);
				fileAdapter.setList(currentFiles);
				noFileLayout = (RelativeLayout) findViewById(R.id.rl_no_file);
				if(currentFiles.size() < 1){
					fileList.setVisibility(ListView.GONE);
					noFileLayout.setVisibility(RelativeLayout.VISIBLE);
				} else {
					noFileLayout.setVisibility(RelativeLayout.GONE);
				}
				break;
				
			case 2: {
				// The folder overview uses a two-column grid.
				imageGrid.setNumColumns(2);
				imageGrid.setVisibility(GridView.VISIBLE);
				fileList.setVisibility(ListView.GONE);
				imageAdapter.setList(currentFiles);
				if (currentFiles.size() < 1) {
					Log.d("miao", "file size < 1");
					imageGrid.setVisibility(GridView.GONE);
					noFileLayout.setVisibility(RelativeLayout.VISIBLE);
				} else {
					noFileLayout.setVisibility(RelativeLayout.GONE);
				}
				break;
			}
				
			case 3: {
				LogUtil.logDebug("show images......");
				// Images inside one folder use a three-column grid.
				imageGrid.setNumColumns(3);
				imageGrid.setVisibility(GridView.VISIBLE);
				fileList.setVisibility(ListView.GONE);
				imageAdapter.setList(currentFiles);
				noFileLayout = (RelativeLayout) findViewById(R.id.rl_no_file);
				if (currentFiles.size() < 1) {
					Log.d("miao", "file size < 1");
					imageGrid.setVisibility(GridView.GONE);
					noFileLayout.setVisibility(RelativeLayout.VISIBLE);
				} else {
					noFileLayout.setVisibility(RelativeLayout.GONE);
				}
				break;
			}
				
			// Audio, video, document and APK lists share the same list presentation.
			case 4:
			case 5:
			case 6:
			case 7:
				imageGrid.setVisibility(GridView.GONE);
				fileList.setVisibility(ListView.VISIBLE);
				fileAdapter.setList(currentFiles);
				noFileLayout = (RelativeLayout) findViewById(R.id.rl_no_file);
				if(currentFiles.size() < 1){
					fileList.setVisibility(ListView.GONE);
					noFileLayout.setVisibility(RelativeLayout.VISIBLE);
				}else {
					noFileLayout.setVisibility(RelativeLayout.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean hasLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the splash theme is in effect when the window is created.
		setTheme(R.style.splashScreenTheme);
		super.onCreate(savedInstanceState);
		// The wake lock is held for the activity's whole life and is released in finish.
		acquireWakeLock();

		setContentView(R.layout.main);
		// Order matters: initManagers creates app, fileManager and currentFiles, which bindViews,
		// registerFileListener and the onClick below all need.
		initManagers();
		bindViews();
		registerFileListener();
		bindWebServer();
		startCameraCache();

		// A simulated tap on the image tab, so the first screen shows image folders with tab 1
		// highlighted.
		onClick(imageLayout);
		// Binding starts discovery; devicesConnection takes over once the binder arrives.
		bindService(new Intent(this, DevicesService.class), devicesConnection,
				BIND_AUTO_CREATE);
		ActivityCollector.addActivity(this);
	}

	// unbindService throws if the connection is not bound, so that exception is swallowed;
	// stopService then ends a server that was also started rather than only bound.
	private void stopWebServer() {
		Intent service = new Intent(this, WebServer.class);
		if (webServerConnection != null) {
			try {
				unbindService(webServerConnection);
			} catch (Exception e) {
			}

		}
		stopService(service);
	}
	
	// A new SCREEN_DIM lock is made on every call and acquired only if it is not already held.
	private void acquireWakeLock(){
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock =  pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wifi httpServer");
		if(!wakeLock.isHeld()){
			wakeLock.acquire();
		}
	}

	// release throws when the lock is not held, so errors are ignored.
	private void releaseWakeLock(){
		if(wakeLock!=null){
			try {
				wakeLock.release();
			} catch (Exception e) {
			}
		}
	}

	// Closes both streams and then the socket, ignoring I/O errors. It always clears the
	// application's connection and opened file, even when there was no socket.
	private void closeConnection() {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				socket.getInputStream().close();
				socket.getOutputStream().close();
				socket.close();
			} catch (IOException e) {
			}
		}
		app.setConnection(null, null, 0);
		app.setFileOpened(null);
	}

	// Keeps the AIDL proxy of the web server; the disconnect callback leaves the old reference in
	// place.
	private final ServiceConnection webServerConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName class1, IBinder obj) {
			httpServer = IHttpServer.Stub.asInterface(obj);
		}

		public void onServiceDisconnected(ComponentName obj) {
		}
	};

	final void handleIncomingIntent() {
		File imageFile = null;
		String mime = launchIntent.getType();

		if (isSendAction) {
			
			if (mime.equals("text/plain") && isValidUrl(launchIntent.getStringExtra(Intent.EXTRA_TEXT))) {
				sendOpenLink(launchIntent.getStringExtra(Intent.EXTRA_TEXT));
				finish();
				return ;
			}
			
			// for image, music, video
			Uri fileUri = (Uri) launchIntent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (null == fileUri) {
				finish();
				return;
			}
			String path = "";
			if(fileUri.getPath().startsWith("/storage") || fileUri.getPath().startsWith("/mnt")){
				path = fileUri.getPath();
			} else {
				path = resolveMediaPath(fileUri, mime);
			}
			
			if (!TextUtils.isEmpty(path)) {
				imageFile = new File(path);
			} else {
				imageFile = null;
			}
		} else {
			
			String path = "";
			
			if(launchIntent.getData().getPath().startsWith("/storage")){
				path = launchIntent.getData().getPath();
			} else {
				path = resolveMediaPath(launchIntent.getData(), mime);
			}
			
			if (!TextUtils.isEmpty(path)) {
				imageFile = new File(path);
			} else {
				imageFile = null;
			}
		}
		
		// An empty path, a missing file or a file with no parent directory ends the activity.
		if (null == imageFile || !imageFile.exists() || imageFile.getParent() == null) {
			uiHandler.sendEmptyMessage(12);
			finish();
			return;
		}
		// Images are not announced with Openfile here; only the other types are.
		if (!mime.contains("image")) {
			sendOpenFile(imageFile);
		}
		app.setFileOpened(imageFile);
		// needCloseSocket true is passed to the player or viewer started for shared media.
		if (mime.contains("video") || mime.contains("audio")) {
			Intent intent = new Intent(this, RemotePlayer.class);
			intent.putExtra("needCloseSocket", true);
			startActivity(intent);
		} else if (mime.contains("image")) {
			Intent intent = new Intent(this, ImageControl.class);
			intent.putExtra("needCloseSocket", true);
			startActivity(intent);
		}
	}

	/*
	 * 显示关于我们对话框
	 */
	private void showAboutDialog() {
		// The message combines the app name and versionName, which loadVersionName fills.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon)
				.setTitle(R.string.about)
				.setMessage(getString(R.string.app_name) + "  " + versionName)
				.setCancelable(false)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * 加载版本信息
	 */
	private void loadVersionName() {
		// If the package lookup fails, versionName keeps its previous value.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// The binder is cast directly to DevicesBinder, so the service must be in the same process.
	// The callback is registered before refreshDevices clears the list, so discovery results that
	// follow are not missed.
	private final ServiceConnection devicesConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder obj) {
			deviceService = (DevicesBinder) obj;
			deviceService.setCallback(new DevicesCallback() {
				public void onDevicesFound(List<Device> list) {
					deviceAdapter.setDevices(list);
					// Until a saved device has been restored or one connected here, a discovery
					// result connects to the first device in the list. An empty list changes only
					// the adapter.
					if (!deviceAutoConnected && list.size() > 0) {
						Device device = list.get(0);
						connectDevice(device);
						deviceAutoConnected = true;
					}
				}
			});

			// Clears both the adapter and the service's list so discovery starts from empty.
			refreshDevices();

			// Returns null when no device.cfg exists or it cannot be parsed, which skips the
			// reconnect below.
			Device prevDevice = loadDevice();
			Log.d("belnenex", "readCFGDevice " + prevDevice);
			// Reconnects to the saved device only when the phone is on the same Wi-Fi it used last
			// time. deviceAutoConnected does not reflect whether that connection later succeeds.
			if (prevDevice != null && prevDevice.connectedWifiMac != null
					&& prevDevice.connectedWifiMac.equalsIgnoreCase(getWifiSsid())) {
				connectDevice(prevDevice);
				deviceAutoConnected = true;
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	// Yes sends a Savefile command for pendingSaveFile and opens CopyFileActivity with its path;
	// Cancel only dismisses.
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips)
				.setMessage(
						String.format(getString(R.string.save_file) + " "
								+ pendingSaveFile.getName() + "?"))
				.setCancelable(false)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								sendSaveFile(pendingSaveFile);
								Intent intent = new Intent(MainActivity.this, CopyFileActivity.class);
								intent.putExtra("saveFile", pendingSaveFile.getPath());
								startActivity(intent);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * 
	 * 启动手机屏幕共享函数
	 */

	private void startScreenMirror() {
		// MediaProjection exists from API 21, so older systems do nothing here. If mirroring is
		// already running, a start broadcast resumes it. Otherwise the system consent screen
		// opens, and its answer arrives in onActivityResult under request code 100.
		if (Build.VERSION.SDK_INT >= 21) {
			projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			mirrorManager = MirrorManager.getInstance();
			if (mirrorManager.isRunning()) {
				LogUtil.logError("service already start");
				sendBroadcast(new Intent(
						"com.belnenex.mirror.startmirror"));
			} else {
				startActivityForResult(projectionManager.createScreenCaptureIntent(),
						screenCaptureRequest);
			}
		}
	}

	// Sent on every onResume, so returning to this screen stops an ongoing mirror.
	private void stopMirrorBroadcast() {
		if (Build.VERSION.SDK_INT >= 21) {
			sendBroadcast(new Intent(
					"com.belnenex.mirror.stopmirror"));
		}
	}

	// Called from finish, so the capture service does not outlive the activity.
	private void stopCaptureService() {
		if (Build.VERSION.SDK_INT >= 21) {
			stopService(new Intent(this, ScreenCapService.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the capture request with RESULT_OK goes on: the projection token goes to
		// MirrorManager, ScreenCapService starts, and the home screen opens.
		if (requestCode == screenCaptureRequest) {
			if (resultCode != RESULT_OK) {
				return;
			}
			mirrorManager.setMediaProjection(projectionManager.getMediaProjection(resultCode, data));
			startService(new Intent(getApplicationContext(), ScreenCapService.class));

			goToHome();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void goToHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	// 图片和音乐分享功能实现函数
	@SuppressLint("InlinedApi")
	private String resolveMediaPath(Uri uri, String mime) {
		// Image, audio and video URIs are resolved through their MediaStore DATA column; text and
		// application types use the URI path itself. Any other type returns "". A null or empty
		// cursor or a missing column throws, and the catch turns that into "".
		String mediaPath = "";
		try {
			Cursor cursor = null;
			if (mime.startsWith("image")) {
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				mediaPath = cursor.getString(column_index);
			} else if (mime.startsWith("audio")) {
				String[] proj = { MediaStore.Audio.Media.DATA };
				cursor = getContentResolver().query(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				cursor.moveToFirst();
				mediaPath = cursor.getString(column_index);
			} else if (mime.startsWith("text") || mime.startsWith("application")) {
				mediaPath = uri.getPath();
			} else if (mime.startsWith("video")) {
				String[] proj = { MediaStore.Video.Media.DATA };
				cursor = getContentResolver().query(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				cursor.moveToFirst();
				mediaPath = cursor.getString(column_index);
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
			mediaPath = "";
		}
		return mediaPath;
	}

	// Builds length characters drawn from 62 symbols when numberFlag is set (digits and both
	// cases) or 52 letters otherwise. For example, (false, 4) could give "qZbT", and a length of 0
	// gives "".
	public static String randomString(boolean numberFlag, int length) {
		String base;
		if (numberFlag) {
			base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		} else {
			base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		}
		StringBuffer sb = new StringBuffer();
		Random random = new Random();
		int range = base.length();
		for (int i = 0; i < length; i++) {
			sb.append(base.charAt(random.nextInt(range)));
		}
		return sb.toString();
	}

	// The message is a command line, an argument line and a blank line: "CheckMounted\r\n<external
	// storage path> <tag> <mountPoint>\r\n\r\n". For example, tag 1 with /mnt/usb gives
	// "CheckMounted\r\n/storage/emulated/0 1 /mnt/usb\r\n\r\n" on a typical device.
	private void sendCheckMounted(int tag, String mountPoint) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				String title = "CheckMounted\r\n" + path + " " + tag + 
						" " + mountPoint + "\r\n\r\n";
				socket.getOutputStream().write(title.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// An entry named ".#" acts as the up row. Tapping it, or pressing back while it heads the
	// directory list, opens its parent.
	private boolean isIgnoredFile(File file) {
		return file.getName().equalsIgnoreCase(".#");
	}

	public static boolean isValidUrl(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		
		if (url.contains("http://") || url.contains("https://")) {
			url = url.substring(url.indexOf("http"));
		}
		
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
        	LogUtil.logDebug("is not valid url--------");
        }
		return false;
	}
	
	// Resets all four icons and arcs first, so exactly one is highlighted for indexes 1 to 4 and
	// none for any other value.
	private void highlightCategory(int index) {
		((ImageView) findViewById(R.id.iv_main_image)).setImageResource(R.drawable.icon_file_image_normal);
		((ImageView) findViewById(R.id.iv_main_music)).setImageResource(R.drawable.icon_file_music_normal);
		((ImageView) findViewById(R.id.iv_main_video)).setImageResource(R.drawable.icon_file_video_normal);
		((ImageView) findViewById(R.id.iv_main_document)).setImageResource(R.drawable.icon_file_document_normal);
		
		findViewById(R.id.iv_arc_01).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_arc_02).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_arc_03).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_arc_04).setVisibility(View.INVISIBLE);
		
		switch (index) {
		case 1:
			((ImageView) findViewById(R.id.iv_main_image)).setImageResource(R.drawable.icon_file_image_pressed);
			findViewById(R.id.iv_arc_01).setVisibility(View.VISIBLE);
			break;
			
		case 2:
			((ImageView) findViewById(R.id.iv_main_music)).setImageResource(R.drawable.icon_file_music_pressed);
			findViewById(R.id.iv_arc_02).setVisibility(View.VISIBLE);
			break;
			
		case 3:
			((ImageView) findViewById(R.id.iv_main_video)).setImageResource(R.drawable.icon_file_video_pressed);
			findViewById(R.id.iv_arc_03).setVisibility(View.VISIBLE);
			break;
		
		case 4:
			((ImageView) findViewById(R.id.iv_main_document)).setImageResource(R.drawable.icon_file_document_pressed);
			findViewById(R.id.iv_arc_04).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		
	}

	// Does nothing until DevicesService is bound. Connecting or failing clears the highlighted
	// device in the list. On success, the current SSID is stored in the device and the device is
	// saved, which lets the next service bind reconnect on the same network.
	private void connectDevice(final Device device) {
		if (deviceService != null) {
			deviceService.connect(device, new ConnectListener() {
				@Override
				public void onConnecting() {
					LogUtil.logError("connecting");
					currentDeviceText.setText(getString(R.string.device_connecting));
					deviceAdapter.setSelectedName("");
				}

				@Override
				public void onConnected() {
					LogUtil.logError("success");
					currentDeviceText.setText(device.name);
					deviceAdapter.setSelectedName(device.name);
					device.connectedWifiMac = getWifiSsid();
					saveDevice(device);
					
					// The feature string stored here is what supportsMirror, supportsTvMirror and
					// onItemLongClick read later.
					app.setFeatures(device.sf);
					startService(new Intent(MainActivity.this, HeartBeatServer.class));
					if (device.unregistered) {
						SVProgressHUD.showInfo(MainActivity.this, getString(R.string.str_unregester_device));
					}
					if (deviceChosenByUser)
					{
						deviceListExpander.collapse();
						arrowImage.setRotation(0);
					}
					
					Log.d("belnenex", "disable mirror " + supportsMirror());
					// The phone-screen entry appears only on API 21 or later and when feature bit
					// 12 is clear.
					if (!supportsMirror() && Build.VERSION.SDK_INT >= 21) {
						escreenLayout.setVisibility(View.VISIBLE);
						findViewById(R.id.iv_divider_tv_mirror).setVisibility(View.VISIBLE);
					} else {
						escreenLayout.setVisibility(View.GONE);
						findViewById(R.id.iv_divider_tv_mirror).setVisibility(View.GONE);
					}

					Log.d("belnenex", "disable tvmirror " + supportsTvMirror());
					// The TV mirror entry is hidden when feature bit 13 is set.
					if (supportsTvMirror()) {
						mirrorTvLayout.setVisibility(View.GONE);
					} else {
						mirrorTvLayout.setVisibility(View.VISIBLE);
					}

					// Cleared so that a later automatic connect does not collapse the list.
					deviceChosenByUser = false;

			        // A pending VIEW or SEND intent is handled only after a connection exists,
			        // because its commands go over the socket.
			        if (isViewAction || isSendAction) {
			        	handleIncomingIntent();
			        }
				}

				@Override
				public void onConnectFailed() {
					LogUtil.logError("failed");
					currentDeviceText.setText(getString(R.string.device_failed));
					deviceAdapter.setSelectedName("");
				}
			});
		}
	}

	// When the parent is one of the storage roots, the root overview is shown in place of a raw
	// listing.
	private void openParentDir(File file) {
		File parent = file.getParentFile();
		if (fileManager.isStorageRoot(parent)) {
			showRootFiles();
		} else {
			listDirectory(parent);
		}
	}

	// Sends "OpenLink\r\n<url from its first http>\r\n\r\n"; no socket means nothing is sent.
	private void sendOpenLink(String url) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String title = "OpenLink\r\n" + url.substring(url.indexOf("http")) + "\r\n\r\n";
				socket.getOutputStream().write(title.getBytes());
			} catch (IOException e) {
				LogUtil.logDebug("share web encounter error>>>>>>>> see following");
				e.printStackTrace();
			}
		}
	}

	// The same pattern as each category loader: refill the shared list, then post the category
	// number to uiHandler.
	private void listDirectory(File file) {
		currentCategory = 1;
		currentFiles.clear();
		currentFiles.addAll(fileManager.listDirEntries(file));
		uiHandler.sendEmptyMessage(1);
	}
	
	private void showImageFolder(File folder) {
		currentCategory = 3;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getFilesInDir(folder));
		uiHandler.sendEmptyMessage(3);
	}

	// The cast picks the List overload of setDevices. Nothing happens before the service is bound.
	final void refreshDevices() {
		if (deviceService != null) {
			deviceAdapter.setDevices((List<Device>) null);
			deviceService.clearDevices();
		}
	}

	// Fields are separated by single spaces: "Savefile\r\nSave <URLHelper-encoded path>
	// <mime>\r\n\r\n".
	final void sendSaveFile(File file) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String abspath = file.getAbsolutePath();
				String title = "Savefile\r\n" + "Save " + URLHelper.encode(abspath) + " " + MimeUtil.getMimeType(abspath)
						+ "\r\n\r\n";
				socket.getOutputStream().write(title.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// currentFiles is created once here and then only cleared and refilled, never replaced. The
	// adapters and uiHandler keep reading the same list object.
	private void initManagers() {
		app = (ContextApp) getApplication();
		commandHandler = new CommandHanler(app);
		fileManager = FileSearcher.getInstance(this);
		rootFiles = fileManager.getStorageRoots();
		currentFiles = new ArrayList<File>();
	}

	// Has the same shape as sendSaveFile, with "Openfile" and "Open" in place of "Savefile" and
	// "Save".
	private void sendOpenFile(File file) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String abspath = file.getAbsolutePath();
				String title = "Openfile\r\n" + "Open " + URLHelper.encode(abspath) + " "
						+ MimeUtil.getMimeType(abspath) + "\r\n\r\n";
				LogUtil.logError("send: " + title);
				socket.getOutputStream().write(title.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void bindViews() {
		emyliveLayout = (LinearLayout) findViewById(R.id.layout_emylive);
		emyliveLayout.setOnClickListener(this);

		escreenLayout = (LinearLayout) findViewById(R.id.layout_escreen);
		escreenLayout.setOnClickListener(this);
		// The phone-mirror and TV-mirror entries start hidden; onConnected shows them according to
		// the device's feature bits.
		escreenLayout.setVisibility(View.GONE);
		findViewById(R.id.iv_divider_tv_mirror).setVisibility(View.GONE);

		wuxianyuLayout = (LinearLayout) findViewById(R.id.layout_wuxianyule);
		wuxianyuLayout.setOnClickListener(this);

		keyMouseLayout = (LinearLayout) findViewById(R.id.layout_key_mouse);
		keyMouseLayout.setOnClickListener(this);

		mirrorTvLayout = (LinearLayout) findViewById(R.id.layout_mirror_tv);
		mirrorTvLayout.setOnClickListener(this);
		mirrorTvLayout.setVisibility(View.GONE);

		deviceListLayout = (RelativeLayout) findViewById(R.id.ll_devicelist);
		deviceListLayout.setOnClickListener(this);

		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		settingLayout.setOnClickListener(this);
		
		findViewById(R.id.wifi_setting).setVisibility(View.GONE);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.layout_menu).setOnClickListener(this);
		
		arrowImage = (ImageView) findViewById(R.id.arrow);
		arrowImage.setVisibility(View.GONE);

		directoryLayout = (RelativeLayout) findViewById(R.id.layout_directory);
		directoryLayout.setSelected(true);
		
		fileList = (ListView) findViewById(R.id.file_list);
				
		imageGrid = (GridView) findViewById(R.id.gridview);

		fileAdapter = new FileAdater(this);

		fileList.setAdapter(fileAdapter);
		fileList.setOnItemClickListener(this);
		fileList.setOnItemLongClickListener(this);
		fileList.setOnScrollListener(this);

		imageAdapter = new ImageAdater(this);
		imageGrid.setOnItemClickListener(this);
		imageGrid.setOnItemLongClickListener(this);
		imageGrid.setAdapter(imageAdapter);

		imageGrid.setSelector(new ColorDrawable(0));

		fileShareLayout = (LinearLayout) findViewById(R.id.ll_file_share);
		fileShareLayout.setOnClickListener(this);

		directoryLayout = (RelativeLayout) findViewById(R.id.layout_directory);
		directoryLayout.setOnClickListener(this);
		
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image);
		imageLayout.setOnClickListener(this);
		
		audioLayout = (RelativeLayout) findViewById(R.id.layout_audio);
		audioLayout.setOnClickListener(this);
		
		videoLayout = (RelativeLayout) findViewById(R.id.layout_video);
		videoLayout.setOnClickListener(this);
		
		documentLayout = (RelativeLayout) findViewById(R.id.layout_document);
		documentLayout.setOnClickListener(this);
		
		apkLayout = (RelativeLayout) findViewById(R.id.layout_apk);
		apkLayout.setOnClickListener(this);
		apkLayout.setVisibility(View.GONE);

		currentDeviceText = (TextView) findViewById(R.id.tv_curdevice);

		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		deviceListExpander = (ExpandableLayout) findViewById(R.id.expendLayout);
		noFileLayout = (RelativeLayout) findViewById(R.id.rl_no_file);
		// Outside a Chinese locale, two entries are hidden.
		if(!Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){
			wuxianyuLayout.setVisibility(View.GONE);
			emyliveLayout.setVisibility(View.GONE);
		}
		
		if (Build.VERSION.SDK_INT < 8) {
			emyliveLayout.setEnabled(false);
			emyliveLayout.setClickable(false);
			findViewById(R.id.emylive).setEnabled(false);
		}
		
		deviceList = (ListView) findViewById(R.id.l_device_list);

		// The searching view stands in for the device list while the adapter is empty.
		deviceList.setEmptyView(findViewById(R.id.searching));
		deviceAdapter = new DeviceListAdapter(this);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
				Device selected = (Device) deviceAdapter.getItem(position);
				// Set before connecting so that onConnected collapses the list for a choice the
				// user made.
				deviceChosenByUser = true;
				connectDevice(selected);
			}
		});
	}

	// Categories 2 and 3 both select the image tab, so an open image folder still marks it.
	private void updateSelectedTab() {
		audioLayout.setSelected(false);
		videoLayout.setSelected(false);
		documentLayout.setSelected(false);
		imageLayout.setSelected(false);
		directoryLayout.setSelected(false);
		apkLayout.setSelected(false);
		
		if (currentCategory == 4)
		{
			audioLayout.setSelected(true);
		}
		if (currentCategory == 5)
		{
			videoLayout.setSelected(true);
		}
		if (currentCategory == 6)
		{
			documentLayout.setSelected(true);
		}
		if (currentCategory == 3 || currentCategory == 2)
		{
			imageLayout.setSelected(true);
		}
		if (currentCategory == 1)
		{
			directoryLayout.setSelected(true);
		}
		if (currentCategory == 7)
		{
			apkLayout.setSelected(true);
		}
	}

	// Shows the stored device_name preference, or an empty label when none is stored.
	private void showDeviceName() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String deviceName = pref.getString("device_name", "");

		currentDeviceText.setText(deviceName);
	}

	// A first press shows a hint and records the time; a second press within 2000 ms finishes.
	// Presses at 10000 and 11500 ms exit (1500 ≤ 2000), while a second press at 12500 ms shows the
	// hint again.
	private void handleBackPress() {
		LogUtil.logError("OnKeyBackAction ");
		// 连续按两次退出
		if (System.currentTimeMillis() - lastBackKeyTime > 2000) {
			SVProgressHUD.showInfo(MainActivity.this, getString(R.string.outapp));
			lastBackKeyTime = System.currentTimeMillis();
		} else {
			LogUtil.logError("keyDownTime " + lastBackKeyTime);
			finish();
		}
	}

	// With a single storage root, that root is opened directly; with several, the roots themselves
	// are listed.
	private void showRootFiles() {
		if (rootFiles.size() == 1) {
			listDirectory(rootFiles.get(0));
		} else {
			currentCategory = 1;
			currentFiles.clear();
			currentFiles.addAll(rootFiles);
			uiHandler.sendEmptyMessage(1);
		}
	}
	
	// Lists directories as a two-column grid; tapping one opens it as category 3.
	private void showImages() {
		currentCategory = 2;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getDirectories());
		uiHandler.sendEmptyMessage(2);
	}
	
	private void showAudio() {
		currentCategory = 4;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getAudioFiles());
		uiHandler.sendEmptyMessage(4);
	}

	private void showVideos() {
		currentCategory = 5;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getVideoFiles());
		uiHandler.sendEmptyMessage(5);
	}

	private void showDocuments() {
		currentCategory = 6;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getDocumentFiles());
		uiHandler.sendEmptyMessage(6);
	}

	private void showApks() {
		currentCategory = 7;
		currentFiles.clear();
		currentFiles.addAll(fileManager.getApkFiles());
		uiHandler.sendEmptyMessage(7);
	}

	
	// Reads the hex after "sn=0x" and tests bit 12. For "sn=0x3004", the value is 12292; shifted
	// right by 12 it is 3, so bit 12 is set and the result is true. An empty string or no match
	// gives false.
	public boolean supportsMirror() {
		String sf = app.getFeatures();
		Log.d("belnenex", "the feature is " + sf);
		if (!TextUtils.isEmpty(sf)) {
			Pattern p = Pattern.compile("sn=0x(\\w+)");
			Matcher matcher;
			matcher = p.matcher(sf);
			if (matcher.find()) {
				Integer features = Integer.valueOf(matcher.group(1), 16);
				if (((features >> 12) & 1) == 1) {
					return true;
				}
			}
		}
		return false;
	}

	// The same parse, testing bit 13: 0x3004 shifted right by 13 is 1, so the result is true.
	public boolean supportsTvMirror() {
		String sf = app.getFeatures();
		if (!TextUtils.isEmpty(sf)) {
			Pattern p = Pattern.compile("sn=0x(\\w+)");
			Matcher matcher;
			matcher = p.matcher(sf);
			if (matcher.find()) {
				Integer features = Integer.valueOf(matcher.group(1), 16);
				if (((features >> 13) & 1) == 1) {
					return true;
				}
			}
		}
		return false;
	}

	// Android自带的函数覆盖

	@Override
	public void finish() {
		// Every exit path goes through here, including the double back press, the Wi-Fi dialog's
		// Cancel and a failed shared intent. Each of them stops the search, drops the wake lock,
		// stops capture and closes the socket.
		releaseFileManager();
		releaseWakeLock();
		stopCaptureService();
		closeConnection();

		super.finish();
	}

	
	private void parseIntent() {
		// Recomputed on each onResume. A launcher start has ACTION_MAIN, so both flags stay false.
		// launchIntent is replaced only when an action is present.
		isViewAction = false;
		isSendAction = false;
		if (getIntent().getAction() != null) {
			launchIntent = getIntent();
			isViewAction = launchIntent.getAction().equals(Intent.ACTION_VIEW);
			isSendAction = launchIntent.getAction().equals(Intent.ACTION_SEND);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// Every branch falls through to updateSelectedTab, so even non-tab clicks re-sync the tab
		// highlight with currentCategory.
		switch (view.getId()) {
		case R.id.layout_menu:
			if (slideMenu.isClosed()) {
				slideMenu.open();
			} else {
				slideMenu.close();
			}
			break;
			
		case R.id.wifi_setting:
			startActivity(new Intent(this, AutoConnectWifiActivity.class));
			break;
			
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		case R.id.layout_image:
			showImages();
			highlightCategory(1);
			break;

		case R.id.layout_audio:
			showAudio();
			highlightCategory(2);
			break;

		case R.id.layout_video:
			showVideos();
			highlightCategory(3);
			break;
			
		case R.id.layout_document:
			showDocuments();
			highlightCategory(4);
			break;
						
		case R.id.layout_apk:
			// The APK tab has no highlightCategory call, so the previous icon highlight stays.
			showApks();
			break;
			
		case R.id.layout_key_mouse:
			startActivity(new Intent(this, NewRemoteMainActivity.class));
			break;
		case R.id.layout_wuxianyule:
			startActivity(new Intent(this, OnlineMainActivity.class));
			break;
		case R.id.layout_mirror_tv:// TV镜像
			Intent intent = new Intent(this, RemoteMainActivity.class);
			intent.putExtra("startMirror", true);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.layout_escreen:// 屏幕镜像
			startScreenMirror();
			break;
		case R.id.layout_emylive:
			startActivity(new Intent(this, AppNStoreActivity.class));
			break;
			
		case R.id.ll_setting:
			if (slideMenu.isClosed()) {
				slideMenu.open();
			} else {
				slideMenu.close();
			}
			
			break;
			
		case R.id.ll_devicelist:
			// Expanding also restarts discovery through refreshDevices; collapsing only hides the
			// list.
			if (deviceListExpander.isExpanded())
			{
				deviceListExpander.collapse();
				arrowImage.setRotation(0);
			} else {
				deviceListExpander.expand();
				arrowImage.setRotation(180);
				refreshDevices();
			}
			break;
		case R.id.ll_file_share:
			Intent uploadIntent = new Intent(this, UploadActivity.class);
			// The web server port is passed as a string extra.
			uploadIntent.putExtra("port", String.valueOf(app.getHttpPort()));
			startActivity(uploadIntent);
			break;
		default:
			break;
		}
		updateSelectedTab();
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate: removes the activity from ActivityCollector, unbinds the device service
		// and stops the web server.
		ActivityCollector.removeActivity(this);
		if (devicesConnection != null) {
			unbindService(devicesConnection);
		}
		stopWebServer();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.file_list:
			openItem(position);
			break;
			
		case R.id.gridview: {
			File file = (File) imageAdapter.getItem(position);
			// A folder opens in the grid and the caching service receives that folder in the dir
			// extra, the same action startCameraCache uses.
			if (file.isDirectory()) {
				showImageFolder(file);
				Intent intent = new Intent("com.zalletia.belnenex.intent.CACHE_480X320");
		        intent.setPackage(getPackageName());
		        intent.putExtra("dir", file.getAbsolutePath());
		        startService(intent);
			} else {
				// A file opens ImageControl with every item of the grid as the browsable set.
				app.setFileOpened(file);				
				selectedMediaFiles.clear();
				selectedMediaFiles.addAll(imageAdapter.getList());
				
				Intent intent = new Intent(this, ImageControl.class);
				intent.putExtra("hasmedia", true);
				
				startActivity(intent);
				 LogUtil.logError("open it " + file.getAbsolutePath());
			}
			break;	
		}
		
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The save offer appears only when feature bit 2 is set; with "sn=0x3004", 0x3004 shifted
		// right by 2 is 0xC01, so bit 2 is set. The position indexes currentFiles, the list both
		// adapters display.
		String sf = app.getFeatures();
		if (!TextUtils.isEmpty(sf)) {
			Pattern p = Pattern.compile("sn=0x(\\w+)");
			Matcher matcher;
			matcher = p.matcher(sf);
			if (matcher.find()) {
				Integer features = Integer.valueOf(matcher.group(1), 16);
				if (((features >> 2) & 1) == 1) {
					pendingSaveFile = currentFiles.get(position);
					showSaveDialog();
				}
			}
		}

		// Always true, so a long press never also fires the click handler.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back unwinds the views: an image folder returns to the folder grid, and a directory
		// whose first row is the up row opens its parent. Every other case goes to the
		// double-press exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 在图片文件夹内时返回图片目录列表
			if (currentCategory == 3) {
				currentCategory = 2;
				currentFiles.clear();
				currentFiles.addAll(fileManager.getDirectories());
				uiHandler.sendEmptyMessage(2);
			}
			// 在目录模式下返回上级目录
			else if (currentCategory == 1) {
				File file = currentFiles.get(0);
				if (isIgnoredFile(file)) {
					openParentDir(file);
				} else {
					handleBackPress();
				}
			} else {
				handleBackPress();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		// The slide menu is closed when leaving; onResume reshows the floating icon that is
		// removed below.
		if (!slideMenu.isClosed()) {
			slideMenu.close();
		}
		super.onPause();
		ActivityStats.onPause(this);
        FloatViewSmall.getInstance().removeIconView();
	}

	@Override
	protected void onResume() {

		// The capture-stop broadcast is sent on a separate thread and any exception is dropped.
		Thread myThread = new Thread( new Runnable(){
			 @Override 
			public void run() {
			        try {
			        	Intent intent = new Intent("com.zalletia.escreen.STOP_SCREENCAPSERVICE");
			            MainActivity.this.sendBroadcast(intent);
			        } catch (Exception e) {}
			} 
		});


		myThread.start();

		super.onResume();
		ActivityStats.onResume(this);
		// After the stop broadcasts, the Wi-Fi check, intent parsing and socket check run on each
		// return to the screen.
		stopMirrorBroadcast();
		checkWifiNetwork();
		parseIntent();	
		/* 验证连接状态 */
		checkConnection();
		FloatViewSmall.getInstance().show(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state records the position, not each intermediate scroll.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			listScrollPosition = fileList.getFirstVisiblePosition();
		}
	}

	// Handles the up row, then directories, then files. Non-image files get an open command
	// through CommandHanler. Audio opens RemotePlayer and gets the full list and position only
	// from the audio tab. Video opens VideoPlayerActivity and gets the list only from the video
	// tab. Images open ImageControl, and anything else opens the remote control.
	public void openItem(int position) {
		File file = currentFiles.get(position);
		LogUtil.logError("onclick " + file.getAbsolutePath() + " " + position);
		if (isIgnoredFile(file)) {
			openParentDir(file);
		} else if (file.isDirectory()) {
			listDirectory(file);
		} else {
			app.setFileOpened(file);
			Intent intent;
			String mimeType = MimeUtil.getMimeType(file.getAbsolutePath());
			if (!mimeType.contains("image")) {
				commandHandler.openFile(file);
			}
			// Cleared for every file, so an unrelated earlier list never reaches the player.
			selectedMediaFiles.clear();
			if (mimeType.contains("audio")) {
				intent = new Intent(this, RemotePlayer.class);
				if (currentCategory == 4) {
					selectedMediaFiles.addAll(fileAdapter.getList());
					intent.putExtra("hasmedia", true);
					intent.putExtra("musicPosition", position);
				}
			} else if (mimeType.contains("video")) {
				intent = new Intent(this, VideoPlayerActivity.class);
				if (currentCategory == 5) {
					selectedMediaFiles.addAll(fileAdapter.getList());
					intent.putExtra("hasmedia", true);
				}
			} else if(mimeType.contains("image")){
				intent = new Intent(this, ImageControl.class);
			}else {
				intent = new Intent(this, NewRemoteMainActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.left_to_rigth, R.anim.rigth_to_left);
		}
	}
	
    // One device is kept: each successful connect deletes device.cfg in the cache directory and
    // writes the device as JSON through Jackson. Errors are only printed.
    public void saveDevice(Device device) {
    	String _CFG_FILE = getCacheDir() + "/device.cfg";
        final File cfgFile = new File(_CFG_FILE);
        if (cfgFile.exists()) {
            cfgFile.delete();
        }
        try {
        	cfgFile.createNewFile();
            ObjectMapper mapper=new ObjectMapper();
            mapper.writeValue(cfgFile, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns null both when the file is absent and when it cannot be read or mapped to Device.
    public Device loadDevice() {
    	String _CFG_FILE = getCacheDir() + "/device.cfg";
        final File cfgFile = new File(_CFG_FILE);
        Device info = null;
        try {
            if (cfgFile.exists()) {
                ObjectMapper mapper=new ObjectMapper(); 
                info = mapper.readValue(cfgFile, Device.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }
    

	// Returns whatever getSSID gives, so the reconnect test compares two values that both come
	// from this method.
	final String getWifiSsid() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		if (wi != null) {
			return wi.getSSID();
		}
		return "";
	}

	// Tests only that Wi-Fi is switched on and that connection info exists.
	private boolean isWifiConnected() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		return wm.isWifiEnabled() && wifiInfo != null;
	}

	/*
	 * 检查网络连接状态，验证是否开启wifi或已连接
	 */
	private void checkWifiNetwork() {
		// Runs on each onResume. The modal dialog's Yes opens the system Wi-Fi settings; Cancel
		// finishes with RESULT_CANCELED.
		AlertDialog.Builder dialog;
		if (!isWifiConnected()) {
			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.dialog_warning)
					.setTitle(R.string.tips)
					.setMessage(R.string.network_unavailable)
					.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											Settings.ACTION_WIFI_SETTINGS));
								}
							});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							setResult(Activity.RESULT_CANCELED);
							finish();
						}
					});
			dialog.create().show();
		}
	}

	private void checkConnection() {
		// Changes the label and selection only when there is no socket; an existing connection is
		// left untouched.
		if (app.getSocket() == null) {
			currentDeviceText.setText(getString(R.string.device_not_connected));
			deviceAdapter.setSelectedName("");
		}
	}

	private void sayGoodbye() {
		Socket socket = app.getSocket();
		try {
			if (socket != null) {
				// The goodbye message carries the phone model, or "BelneNexClient" when the model is
				// null.
				String title = "sayByebye\r\n"
						+ (Build.MODEL != null ? Build.MODEL : "BelneNexClient")
						+ "\r\n\r\n";
				socket.getOutputStream().write(title.getBytes());
				app.getSocket().getOutputStream().flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// BIND_AUTO_CREATE starts the server for the binding; stopWebServer later unbinds it and stops
	// it.
	private void bindWebServer() {
		bindService(new Intent(this, WebServer.class), webServerConnection,
				BIND_AUTO_CREATE);
	}

	private void startCameraCache() {
		// Takes the first of three camera directories that exists, is a directory and reports a
		// length above zero: /storage/sdcard1/DCIM/Camera, then external_sd/DCIM/Camera under
		// external storage, then DCIM/Camera as the fallback. The chosen path is lowercased before
		// it is sent.
		String useCameraDir = "/storage/sdcard1/DCIM/Camera";
		File camera = new File("/storage/sdcard1/DCIM/Camera");
		if (!(camera.exists() && camera.isDirectory() && camera.length() > 0)) {
			camera = new File(Environment.getExternalStorageDirectory().toString() + "/external_sd/DCIM/Camera");
			if (camera.exists() && camera.isDirectory() && camera.length() > 0) {
				useCameraDir = Environment.getExternalStorageDirectory().toString() + "/external_sd/DCIM/Camera";
			} else {
				useCameraDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
			}
		}
			
        Intent intent = new Intent("com.zalletia.belnenex.intent.CACHE_480X320");
        intent.setPackage(getPackageName());
        intent.putExtra("dir", useCameraDir.toLowerCase());
        startService(intent);
		
	}

	private void registerFileListener() {
		// The activity is the search callback; results arrive through onUpdate until
		// releaseFileManager stops the search in finish.
		fileManager.startSearch(this);
	}

	private void releaseFileManager() {
		fileManager.stopSearch();
	}

	@Override
	public void onUpdate() {
		// Only the category tabs reload; directory mode (1) and an open image folder (3) are not
		// reloaded, so the user's place there is kept.
		switch (currentCategory) {
		case 2:
			showImages();
			break;
		case 4:
			showAudio();
			break;
		case 5:
			showVideos();
			break;
		case 6:
			showDocuments();
			break;
		case 7:
			showApks();
			break;
		default:
			break;
		}
	}
}
