/*
 * Shows one app's details and an action button that installs or opens the app. The detail arrives
 * either as a parcelable intent extra or from a network request keyed by a "data" string.
 * fillViews then copies it into the title, publisher, description, update date, size, version,
 * icon and a one-row screenshot grid. While the activity is resumed, two handler-driven chains
 * repeatedly fetch the download task list and the installed app list. Each result replaces its
 * list and calls refreshActionButton, which chooses percent, open or install. onResume starts both
 * chains, and onPause stops them through the paused flag and by removing queued messages.
 */
package com.belnenex.vst.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletia.apkmanager.ApkInstatlledInfo;
import com.zalletia.apkmanager.AppStoreDownload;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.belnenex.znyy.model.appDetails;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

import net.tsz.afinal.FinalBitmap;
import java.util.Arrays;
import net.tsz.afinal.http.AjaxParams;

import unnamed.ActivityStats;

public class AppDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Null until the detail is read or loaded; refreshActionButton and onClick return early while
	 * it is null.
	 */
	appDetails detail;
	LinearLayout loadingView;

	private CommandHanler commandHandler;

	private TextView titleView;
	private TextView publisherView;
	private TextView descriptionView;
	private TextView updateTimeView;
	private TextView fileSizeView;
	private TextView lastVersionView;
	private TextView topTitleView;

	private RelativeLayout backLayout;

	private String appTitle;
	private String publisher;
	private String description;
	private String updateTimeText;
	private String iconUrl;
	private String fileSizeText;
	private String[] screenshots;

	private ImageView iconView;
	private HorizontalScrollView screenshotScroll;
	private GridView screenshotGrid;
	private ImageAdapter imageAdapter;

	private FinalBitmap imageLoader;
	private Button actionButton;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowLayoutParams;

	/**
	 * Contents are replaced by each poll result and searched by package name; onClick also appends
	 * a placeholder task here.
	 */
	ArrayList<AppStoreDownload> downloadTasks = new ArrayList<AppStoreDownload>();
	ArrayList<ApkInstatlledInfo> installedApks = new ArrayList<ApkInstatlledInfo>();

	/**
	 * Message codes for the two polling chains. A result only posts when no message of its code is
	 * queued.
	 */
	private final int refreshUiMessage = 1;
	private final int refreshInstalledMessage = 2;

	/**
	 * Tags stored on the action button to choose its click behaviour; onClick compares the tag
	 * with the literal 2, which equals installState.
	 */
	private final int openState = 1;
	private final int installState = 2;
	/**
	 * Time of the last fetch for each chain, compared with refreshInterval in milliseconds to
	 * throttle requests.
	 */
	long lastUiRefreshTime = 0;
	long lastInstalledRefreshTime = 0;
	long refreshInterval = 500;
	/**
	 * Set in onPause and cleared in onResume; result callbacks check it, so neither chain
	 * reschedules while the screen is in the background.
	 */
	private boolean paused;
	
	// Polls download tasks and installed apps, at most once per refreshInterval each
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// If starting a network task throws RejectedExecutionException, the error is only
			// logged. No result then arrives for that chain, so it is not rescheduled until
			// onResume posts again.
			try{
			switch (msg.what) {
			case refreshUiMessage:
				LogUtil.logError("refresh UI");
				
				// An early message is requeued for the remaining time, not dropped. For example,
				// elapsed = 200 ms with refreshInterval 500 reschedules it after 300 ms.
				long elapsed = System.currentTimeMillis() - lastUiRefreshTime;
				if (elapsed >= refreshInterval) {
					loadDownloadTasks();
					lastUiRefreshTime = System.currentTimeMillis();
				} else {
					uiHandler.sendEmptyMessageDelayed(refreshUiMessage,
							refreshInterval - elapsed);
				}
				break;
			case refreshInstalledMessage:

				// Uses the same throttle as above with its own timestamp, so the two chains do not
				// delay each other.
				long installedElapsed = System.currentTimeMillis() - lastInstalledRefreshTime;
				if (installedElapsed >= refreshInterval) {
					getInstalledApk();
					lastInstalledRefreshTime = System.currentTimeMillis();
				} else {
					uiHandler.sendEmptyMessageDelayed(
							refreshInstalledMessage, refreshInterval - installedElapsed);
				}
				break;

			default:
				break;
			}
			
			
			}
			catch(RejectedExecutionException e)
			{
				LogUtil.logDebug("localRejectedExecutionException");
			}
			super.handleMessage(msg);

		}
	};
	private static float baseScale;
	private static float maxScale;


	/**
	 * Linear search that returns the first task whose package name equals packageName, or null
	 * when none matches, including on an empty list.
	 */
	private AppStoreDownload findDownloadTask(String packageName,
			ArrayList<AppStoreDownload> downloadTasks) {
		AppStoreDownload downloadTask = null;
		// check
		for (AppStoreDownload task : downloadTasks) {
			if (task.getPackage_name().equals(packageName)) {
				downloadTask = task;
				break;
			}
		}

		return downloadTask;
	}

	/**
	 * Divides by powers of 1024 and shows more decimals for larger units: 512 gives "512B",
	 * 1536/1024 = 1.5 gives "1.5KB", and 5242880/1048576 = 5.0 gives "5.00MB". String.format uses
	 * the default locale, so the decimal separator can vary.
	 */
	private static String formatFileSize(long size) {
		StringBuilder fileSizeStringBuilder = new StringBuilder();
		if (size < 1024) {
			fileSizeStringBuilder.append(String.valueOf(size));
			fileSizeStringBuilder.append("B");
		} else if (size < 1024 * 1024) {
			fileSizeStringBuilder.append(String.format("%.1f",
					(double) size / 1024));
			fileSizeStringBuilder.append("KB");
		} else if (size < 1024 * 1024 * 1024) {
			fileSizeStringBuilder.append(String.format("%.2f", (double) size
					/ (1024 * 1024)));
			fileSizeStringBuilder.append("MB");
		} else if (size < 1024L * 1024 * 1024 * 1024) {
			fileSizeStringBuilder.append(String.format("%.3f", (double) size
					/ (1024 * 1024 * 1024)));
			fileSizeStringBuilder.append("GB");
		} else {
			fileSizeStringBuilder.append(String.format("%.4f", (double) size
					/ (1024L * 1024 * 1024 * 1024)));
			fileSizeStringBuilder.append("TB");
		}
		return fileSizeStringBuilder.toString();
	}

	private void readIntentExtras() {

		// The flag defaults to true, so an intent without it takes the parcelable path.
		boolean isappdetail = getIntent().getBooleanExtra("isAppdetail", true);
		LogUtil.logError("isappdetail----" + isappdetail);
		if (isappdetail) {

			detail = getIntent().getParcelableExtra("appDetail");
			// Here the detail is available at once, so the views are filled immediately; on the
			// other path fillViews runs from the network callback.
			fillViews();
		} else {
			String jsondata = getIntent().getStringExtra("data");
			loadDetailsFromData(jsondata);
		}

		ContextApp app = (ContextApp) getApplication();
		// Used only when the button is in the open state, to launch the app by package name.
		commandHandler = new CommandHanler(app);

		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

	}

	/**
	 * Sends the download request (request code 65) for this package. The result is only logged;
	 * the button state comes from the polled task list instead.
	 */
	private void startDownload(appDetails detail) {
		AjaxParams params = AppStoreURLManager.getDownloadParams(
				detail.getDownload_url(), detail.getPackage_name());

		ZNYYAPI api = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this,
				65, api,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {

					}

					@Override
					public void onResult(Object result) {
						if (result != null) {
							LogUtil.logError("download begin");
						}
					}
				});
		task.execute();
	}

	/**
	 * Fetches the detail (request code 52) from the "data" string. The loading view is shown when
	 * the request starts and hidden only after a non-null result has been cast to appDetails and
	 * filled in.
	 */
	private void loadDetailsFromData(String data) {

		AjaxParams params = AppStoreURLManager.getAppDetailParams(data);

		ZNYYAPI api = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this,
				52, api,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResult(Object result) {
						if (result != null) {
							detail = (appDetails) result;
							fillViews();
							loadingView.setVisibility(View.GONE);
						}

					}
				});
		task.execute();
	}

	/**
	 * Same lookup as findDownloadTask, over the installed list.
	 */
	private ApkInstatlledInfo findInstalledApk(String packageName,
			ArrayList<ApkInstatlledInfo> installedApks) {
		ApkInstatlledInfo apkInstalled = null;

		// check
		for (ApkInstatlledInfo apk : installedApks) {
			if (apk.getPackage_name().equals(packageName)) {
				apkInstalled = apk;
				break;
			}
		}
		return apkInstalled;
	}

	/**
	 * Must run before readIntentExtras, because fillViews writes into these views. The button
	 * starts tagged for install and shows the install label.
	 */
	private void bindViews() {
		loadingView = (LinearLayout) findViewById(R.id.view_loading);
		backLayout = (RelativeLayout) findViewById(R.id.rl_app_detail_back);
		backLayout.setOnClickListener(this);
		topTitleView = (TextView) findViewById(R.id.tv_app_detail_top_title);
		titleView = (TextView) findViewById(R.id.tv_app_detail_title);
		publisherView = (TextView) findViewById(R.id.tv_app_detail_publisher);
		descriptionView = (TextView) findViewById(R.id.tv_app_details_description);
		updateTimeView = (TextView) findViewById(R.id.tv_app_version_updatetime);
		lastVersionView = (TextView) findViewById(R.id.tv_app_version_last);
		fileSizeView = (TextView) findViewById(R.id.tv_app_version_file_size);
		screenshotScroll = (HorizontalScrollView) findViewById(R.id.horiscrv_app_detail);
		screenshotGrid = (GridView) findViewById(R.id.gv_app_detail_screenshot);
		iconView = (ImageView) findViewById(R.id.iv_app_detail_icon);
		actionButton = (Button) findViewById(R.id.btn_app_details_option);
		actionButton.setOnClickListener(this);
		actionButton.setTag(installState);
		actionButton.setText("安装");
	}

	/**
	 * Copies the detail into fields and views; needs bindViews to have run and detail to be
	 * non-null.
	 */
	final void fillViews() {
		appTitle = detail.title;
		publisher = detail.publisher;
		description = detail.description;
		// iconUrl holds detail.version and is shown in lastVersionView below.
		iconUrl = detail.version;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		LogUtil.logError("data.update time==" + detail.update_time);

		// The update time is multiplied by 1000 before formatting, so it is treated as seconds
		// since the epoch and printed as year-month-day.
		updateTimeText = sdf.format(detail.getUpdate_time() * 1000L);
		fileSizeText = formatFileSize(detail.getFile_size());
		imageLoader = UIUtil.createImageLoader(this,
				R.drawable.shafa_posters_default);

		titleView.setText(appTitle);
		this.topTitleView.setText(appTitle);
		// An empty or null publisher hides the line; otherwise the name is inserted into the
		// app_publisher format string.
		if (TextUtils.isEmpty(publisher)) {
			publisherView.setVisibility(View.GONE);
		} else {
			publisherView.setText(String.format(getString(R.string.app_publisher), publisher));
		}
		descriptionView.setText(description);
		updateTimeView.setText(updateTimeText);
		lastVersionView.setText(iconUrl);
		fileSizeView.setText(fileSizeText);
		imageLoader.display(iconView, detail.icon);

		List<String> screenshots = new ArrayList<String>();
		screenshots.addAll(Arrays.asList(detail.screenshots));
		LogUtil.logError("screenshots size" + screenshots.size() + " ,data.screenshots size"
				+ detail.screenshots.length);

		// One screen width per screenshot column
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// For example, three screenshots on a display 1280 pixels wide give a grid 3840 pixels
		// wide, inside the horizontal scroll view with one column per screenshot.
		int width = wm.getDefaultDisplay().getWidth() * screenshots.size();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		screenshotGrid.setLayoutParams(lp);

		imageAdapter = new ImageAdapter(this, screenshots);
		screenshotGrid.setNumColumns(screenshots.size());
		screenshotGrid.setAdapter(imageAdapter);

	}

	/**
	 * A matching download task disables the button and shows integer progress: 350 of 1000 bytes
	 * gives 35000 / 1000 = 35, shown as 35%. Otherwise the button is enabled and shows open or
	 * install, depending on whether the package is in the installed list.
	 */
	synchronized final void refreshActionButton() {

		if (detail == null)
			return;
		// check download tasks

		AppStoreDownload downloadTask = findDownloadTask(
				detail.package_name, downloadTasks);
		if (downloadTask != null) {
			long percent = downloadTask.getBytesDownloadedSoFar() * 100
					/ downloadTask.getTotalSizeBytes();
			actionButton.setEnabled(false);
			actionButton.setText(percent + "%");
		} else {
			actionButton.setEnabled(true);
			ApkInstatlledInfo apkInstalled = findInstalledApk(
					detail.package_name, installedApks);
			if (apkInstalled != null) {
				actionButton.setText("打开");
				actionButton.setTag(openState);
			} else {
				actionButton.setText("安装");
				actionButton.setTag(installState);
			}
		}
	}

	/**
	 * Fetches the current download tasks (request code 66). A non-null result replaces the list
	 * contents and refreshes the button, and then the callback posts the next poll.
	 */
	final void loadDownloadTasks() {
		
		ZNYYAPI api = new ZNYYAPI();
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this,
				66, api,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {

					}

					@Override
					public void onResult(Object result) {
						if (result != null) {

							ArrayList<AppStoreDownload> downloadTasks = (ArrayList<AppStoreDownload>) result;
							AppDetailActivity.this.downloadTasks.clear();
							AppDetailActivity.this.downloadTasks
									.addAll(downloadTasks);
							refreshActionButton();
						}

						if (!isFinishing() && !paused && !uiHandler.hasMessages(refreshUiMessage)) {
							// Each result schedules the next request, and the throttle keeps
							// requests at least refreshInterval apart. While paused, and when
							// onResume has already started a chain, it schedules none.
							uiHandler.sendEmptyMessage(refreshUiMessage);
						}
					}
				});
		task.execute();
	}

	/**
	 * Follows the same polling pattern as loadDownloadTasks, for the installed app list (request
	 * code 64), driven by refreshInstalledMessage.
	 */
	public void getInstalledApk() {
		ZNYYAPI api = new ZNYYAPI();
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this,
				64, api,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {

					}

					@Override
					public void onResult(Object result) {
						if (result != null) {

							ArrayList<ApkInstatlledInfo> installed = (ArrayList<ApkInstatlledInfo>) result;
							installedApks.clear();
							installedApks.addAll(installed);
							refreshActionButton();
						}
						if (!isFinishing() && !paused && !uiHandler.hasMessages(refreshInstalledMessage)) {
							uiHandler.sendEmptyMessage(refreshInstalledMessage);
						}

					}
				});
		task.execute();
	}

	/**
	 * Adapter over its own copy of the screenshot URLs, one item per grid column, which loads each
	 * image through its own image loader with the default poster drawable.
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<String> items = new ArrayList<String>();
		private int selectedIndex;
		private Context context;
		private FinalBitmap imageLoader;

		public ImageAdapter(Context mContext, List<String> itemList) {
			super();
			selectedIndex = 0;
			this.context = mContext;
			this.items.clear();
			this.items.addAll(itemList);
			notifyDataSetChanged();
			imageLoader = UIUtil.createImageLoader(context, R.drawable.shafa_posters_default);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			// A view handed back by the grid reuses the holder stored in its tag, so inflating and
			// the view lookup run only for newly created views.
			if (convertView == null) {
				holder = new ImageViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_app_screenshot, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_app_details_screenshot);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			// Strip escaping backslashes from the URL
			final String url = items.get(position)
					.replaceAll("\\\\", "");
			// The regex matches a single backslash and removes every one, so a value like a\/b.png
			// becomes a/b.png before it is logged and loaded.
			LogUtil.logError("url-------" + url);

			imageLoader.display(holder.imageView, url);

			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before the extras are read, because the parcelable path fills them
		// immediately.
		setContentView(R.layout.app_details_layout);
		bindViews();
		readIntentExtras();
		ActivityCollector.addActivity(this);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Marks the screen paused and drops queued poll messages. A request already in flight still
	 * completes, but its callback sees paused and posts nothing.
	 */
	@Override
	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		FloatViewSmall.getInstance().removeIconView();
		

		paused = true;
		uiHandler.removeMessages(refreshInstalledMessage);
		uiHandler.removeMessages(refreshUiMessage);
	}

	/**
	 * Restarts both chains. The throttle delays the first fetch when the previous one was less
	 * than refreshInterval ago.
	 */
	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		FloatViewSmall.getInstance().show(this);

		paused = false;
		uiHandler.sendEmptyMessage(refreshUiMessage);
		uiHandler.sendEmptyMessage(refreshInstalledMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_app_details_option:
			// Nothing to install or open while the detail is still loading.
			if (detail == null) {
				break;
			}
			// Tag 2 is installState. The download starts and a placeholder task with 0 of 1 bytes
			// is added, so the button at once shows 0% and is disabled. The total of 1 keeps the
			// percent division from dividing by zero, and the next poll result replaces this
			// placeholder.
			if (((Integer) v.getTag()) == 2) {
				startDownload(detail);
				final AppStoreDownload task = new AppStoreDownload();
				task.setBytesDownloadedSoFar(0);
				task.setTotalSizeBytes(1);
				task.setPackage_name(detail.getPackage_name());
				downloadTasks.add(task);
				refreshActionButton();
			} else {
				// Any other tag means the app is installed, so it is launched through the command
				// handler.
				commandHandler.openApp(detail.package_name);
			}
			break;
		case R.id.rl_app_detail_back:
			finish();
			break;
		default:
			break;
		}
	}

}
