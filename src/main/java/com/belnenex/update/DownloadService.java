/*
 * Starts APK downloads in the background: each start command reads the URL and app name extras and
 * passes them as a String array to a new DownloadTask. onBind returns null, so the service can be
 * started but not bound.
 */
package com.belnenex.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalletia.escreen.util.LogUtil;

public class DownloadService extends Service {
	/**下载的APP的URL*/
	public static final String APP_URL_EXTRA = "EXTRA_APP_URL";
	/**下载的APP的名称*/
	public static final String APP_NAME_EXTRA = "EXTRA_APP_NAME";

	/** 下载的异步任务 */
	private DownloadTask downloadTask;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String appUrl = intent.getStringExtra(APP_URL_EXTRA);
			String appName = intent.getStringExtra(APP_NAME_EXTRA);
			LogUtil.logDebug("onStartCommand", appUrl, appName);

			// Each command replaces this field with a new task; an earlier task keeps running on
			// its own.
			downloadTask = new DownloadTask(this);
			downloadTask.execute(new String[]{appUrl, appName});
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
