/*
 * Downloads an APK over HTTP GET on a background thread, shows progress in a status-bar
 * notification, and on success opens the renamed file with an ACTION_VIEW intent. onPreExecute
 * builds the notification, doInBackground streams the response into a temp file in
 * UpdateConstants.DOWNLOAD_DIR, and onProgressUpdate posts throttled progress. onPostExecute then
 * cancels the notification and either launches the file or deletes the temp file. apkFile and
 * appName are set on the worker thread and read afterwards on the main thread.
 */
package com.belnenex.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.app.Notification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zalletia.escreen.util.LogUtil;
import unnamed.UpdateConstants;
import unnamed.UpdateUtils;

public class DownloadTask extends AsyncTask<Object, Integer, Boolean> {

	public static final String HTTP_METHOD_GET = "GET";
	public static final int HTTP_OK = HttpURLConnection.HTTP_OK;
	/**
	 * 20 * 60 * 1000 = 1,200,000 ms, twenty minutes; it limits only the connect phase, since no
	 * read timeout is set.
	 */
	public static final int CONNECT_TIMEOUT_MS = 20 * 60 * 1000;

	/** Android状态栏通知 */
	private NotificationManager notificationManager;
	/** Android通知构造器 */
	private Notification.Builder notificationBuilder;
	/**
	 * A string resource id reused as the notification id, so updateProgress and handleResult
	 * address the same notification.
	 */
	private int notificationId = UpdateStringIds.belnenex_update_download_title;

	private String appName;
	/** 保存的APK文件 */
	private File apkFile;

	/** 用于通知 */
	private Context context;

	public DownloadTask(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String getString(int resId) {
		return context.getString(resId);
	}

	private String getFormattedString(int resId, Object... formatArgs) {
		return context.getString(resId, formatArgs);
	}

	protected Boolean downloadApk(String... params) {
		boolean result = false;

		int contentLength;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection httpURLConnection;

		// Fewer than two params returns false before any file or network work.
		if (params.length >= 2) {
			File dir = new File(UpdateConstants.DOWNLOAD_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			appName = params[1];
			// The temp name is LogUtil.formatTime with pattern MMddHHmmssSSS followed by _tmp.apk;
			// handleResult later renames the file using appName.
			String tmpName = LogUtil.formatTime("MMddHHmmssSSS") + "_tmp.apk";
			apkFile = new File(dir, tmpName);
			// A leftover file with the same name is deleted first.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			try {
				httpURLConnection = (HttpURLConnection) new URL(params[0])
						.openConnection();
				httpURLConnection.setRequestMethod(HTTP_METHOD_GET);
				httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);

				// Any status other than 200 leaves result false without reading the body.
				if (httpURLConnection.getResponseCode() == HTTP_OK) {
					contentLength = httpURLConnection.getContentLength();
					// The first report carries 0 bytes and the total from getContentLength, which
					// is -1 when the server sends no length.
					publishProgress(0, contentLength);

					inputStream = httpURLConnection.getInputStream();
					fileOutputStream = new FileOutputStream(apkFile);

					int length = 0;
					int totalLength = 0;
					byte[] buffer = new byte[1024];
					// Reads in 1024-byte chunks and reports the running total after each write;
					// updateProgress drops most of these reports.
					while ((length = inputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, length);
						totalLength += length;
						publishProgress(totalLength, contentLength);
					}
					result = true;
				}
			} catch (IOException e) {
				LogUtil.logError("doInBackground", e);
				result = false;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						// A failure while closing returns false from inside finally, replacing
						// even a completed download's true result.
						return false;
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						return false;
					}
				}
			}
		}
		return result;
	}

	protected void handleResult(Boolean result) {
		// The progress notification is cancelled first, whatever the outcome.
		notificationManager.cancel(notificationId);
		LogUtil.logDebug("onPostExecute", "result", result);
		if (result) {
			UpdateUtils.showToast(context,
					UpdateStringIds.belnenex_update_download_success);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			LogUtil.logDebug("beforeRename", apkFile.getName(), apkFile.getAbsolutePath());
			// renameFile gets appName, which UpdateActivity fills with the server's APK path; the
			// intent then points at the file it returns.
			apkFile = UpdateUtils.renameFile(apkFile, appName);
			LogUtil.logDebug("afterRename", apkFile.getName(), apkFile.getAbsolutePath());
			intent.setDataAndType(Uri.fromFile(apkFile), UpdateUtils.getMimeType(apkFile));
			// NEW_TASK is needed because the context that DownloadService passes in is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			UpdateUtils.showToast(context,
					UpdateStringIds.belnenex_update_download_failed);
			// On failure the partial temp file is removed.
			if (apkFile.exists()) {
				apkFile.delete();
			}
		}
	}

	/** 更新下载过程中的通知上的进度 */
	private long lastProgressTime;

	protected void updateProgress(Integer... values) {
		// Posts at most once per second; lastProgressTime starts at 0, so the first report always
		// passes, and a final report inside the window is dropped.
		if ((System.currentTimeMillis() - lastProgressTime) >= 1000) {
			lastProgressTime = System.currentTimeMillis();
			// The percentage uses long math: 30,000,000 of 60,000,000 bytes gives 30,000,000 *
			// 100L / 60,000,000 = 50, where int math would pass 2,147,483,647 and overflow.
			notificationBuilder
					.setContentText(getFormattedString(
									UpdateStringIds.belnenex_update_download_progress,
							values[0] * 100L / values[1] + "%"));
			// setProgress takes the maximum first and the current value second.
			notificationBuilder.setProgress(values[1], values[0], false);
			notificationManager.notify(notificationId,
					notificationBuilder.build());
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// The cast works because DownloadService passes a String[] as the whole varargs array, so
		// the array's runtime type is String[].
		return downloadApk((String[]) params);
	}

	/** MainThread */
	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/** MainThread */
	@Override
	protected void onPreExecute() {
		// The notification is only built here; updateProgress posts it for the first time.
		notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setContentTitle(getString(UpdateStringIds.belnenex_update_download_title));
		notificationBuilder.setContentText(getString(UpdateStringIds.belnenex_update_download_prepare));
		notificationBuilder.setSmallIcon(DrawableRes.ic_belnenex_update);
	}

	/** MainThread */
	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
