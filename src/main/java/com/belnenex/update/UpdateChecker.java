/*
 * Checks a remote service for a newer version and reports the result through an UpdateCallback.
 * checkUpdate skips the check until the interval since the stored last check time has passed,
 * stores the new time, gathers device and package details into an UpdateRequest, and runs
 * postRequest on a new thread. postRequest form-posts the fields, parses the JSON reply into a
 * map, calls onError or onReturned, and starts UpdateActivity for versions the user has not
 * ignored. Ignore flags and the last check time live in the default SharedPreferences, which
 * UpdateActivity writes through setIgnoreVersion.
 */
package com.belnenex.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import unnamed.ServerInfo;
import unnamed.UpdateRequest;
import unnamed.UpdateUtils;

/**
 * 在线更新
 */
public class UpdateChecker {

	private UpdateChecker() {
	}

	// 接口
	/**状态，OK*/
	public static final String STATUS_OK = "OK";
	/**状态，Error*/
	public static final String STATUS_ERROR = "ERROR";

	/** 更新标识：AppKey */
	public static final String APP_KEY_META_NAME = "BELNENEX_UPDATE_APP_KEY";

	/** 检测更新服务的URL */
	public static final String UPDATE_URL = "http://update.example:8001/app/help/upload/CheckUpdate.php";

	// SP相关
	public static final String IGNORE_UPDATE_KEY_FORMAT = "SP_KEY_IGNORE_UPDATE_%d";
	/**
	 * Holds the wall-clock time in ms of the last started check, which shouldCheckUpdate compares
	 * with the interval.
	 */
	public static final String LAST_CHECK_TIME_KEY = "SP_KEY_LAST_CHECK_TIME";

	/**
	 * 72 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int before widening to long.
	 */
	public static final long CHECK_INTERVAL_MS = 72 * 60 * 60 * 1000;	// 3天

	// POST参数，send
	public static final String PARAM_MODEL = "name_model";
	/**
	 * Names of the POST form fields; postRequest sends each request value under one of these
	 * names.
	 */
	public static final String PARAM_PLATFORM = "name_platform";
	public static final String PARAM_FINGER_PRINT = "name_finger_print";

	public static final String PARAM_APP_KEY = "name_app_key";
	public static final String PARAM_PACKAGE_NAME = "name_package_name";
	public static final String PARAM_VERSION_CODE = "name_version_code";
	public static final String PARAM_VERSION_NAME = "name_version_name";

	public static final String PARAM_LANGUAGE = "name_language";
	public static final String PARAM_COUNTRY = "name_country";

	// POST参数，resp
	public static final String RESP_STATUS = "status";

	public static final String RESP_ERROR_MSG = "error_msg";
	public static final String RESP_OK_MSG = "ok_msg";

	/**
	 * Keys in the JSON reply whose values postRequest copies into ServerInfo.
	 */
	public static final String RESP_UPDATE_TIME = "update_time";
	public static final String RESP_APP_SIZE = "app_size";
	public static final String RESP_APP_URL = "app_url";
	public static final String RESP_FORCE_UPDATE = "force_update";
	public static final String RESP_UPDATE_INFO = "update_info";

	public static final String RESP_VERSION_NAME = "version_name";
	public static final String RESP_VERSION_CODE = "version_code";
	public static final String RESP_PACKAGE_NAME = "package_name";
	public static final String RESP_APP_KEY = "app_key";

	/**
	 * When status is OK this must be a JSON boolean, because postRequest unboxes it directly.
	 */
	public static final String RESP_NEED_UPDATE = "need_update";

	/**对话框是否显示*/
	private static boolean dialogEnabled = true;

	/**
	 * 设置忽略某个版本
	 * @param versionCode 版本号
	 */
	protected static void setIgnoreVersion(Context context, int versionCode) {
		// Writes a true flag under a key built from the version code, so 42 gives
		// SP_KEY_IGNORE_UPDATE_42; commit writes synchronously, so the flag is stored before
		// UpdateActivity finishes.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(String.format(IGNORE_UPDATE_KEY_FORMAT, versionCode), true);
		editor.commit();
	}

	/**
	 * 检查更新
	 */
	public static void checkUpdate(Context context, UpdateCallback callback) {
		// Uses the three-day default interval.
		checkUpdate(context, callback, CHECK_INTERVAL_MS);
	}

	/**
	 * 检查更新
	 * @param checkTime 再次检查的时间间隔
	 */
	public static void checkUpdate(final Context context,
			final UpdateCallback callback, long checkTime) {
		if (shouldCheckUpdate(context, checkTime)) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			// The time is stored before the request, so a failed or unanswered request still
			// blocks another check until the interval passes.
			editor.putLong(LAST_CHECK_TIME_KEY, System.currentTimeMillis());
			editor.commit();

			final UpdateRequest request = new UpdateRequest();
			request.setModel(UpdateUtils.getModel());
			request.setPlatform(UpdateUtils.getPlatform());
			request.setFingerprint(UpdateUtils.getFingerprint());

			request.setAppKey(UpdateUtils.getMetaData(context, APP_KEY_META_NAME));
			String packageName = context.getPackageName();
			request.setPackageName(packageName);
			request.setVersionCode(UpdateUtils.getVersionCode(context, packageName));
			request.setVersionName(UpdateUtils.getVersionName(context, packageName));
			request.setLanguage(UpdateUtils.getLanguage(context));
			request.setCountry(UpdateUtils.getCountry(context));

			LogUtil.logDebug("getUpdateInfo", request);

			// The network call runs on a new thread, so callbacks from postRequest arrive off the
			// caller's thread, while the skip branch below calls back on the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					postRequest(context, request, callback);
				}
			}).start();
		} else {
			LogUtil.logDebug("checkTime", checkTime);
			if (callback != null) {
				callback.onError("Not need to check update!");
			}
		}
	}

	/**
	 * 设置对话框是否显示
	 * @param enabled dialog是否显示
	 */
	public static void setDialogEnabled(boolean enabled) {
		// Static and shared by the whole process; postRequest reads it only after the reply
		// arrives, so a change also affects checks already in flight.
		dialogEnabled = enabled;
	}

	private static boolean shouldCheckUpdate(Context context, long checkTime) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		long old = sp.getLong(LAST_CHECK_TIME_KEY, 0);
		// The comparison is strictly greater: with the stored default of 0 the first check always
		// runs, and with checkTime 0 any positive elapsed time passes.
		if (System.currentTimeMillis() - old > checkTime) {
			return true;
		}
		return false;
	}

	private static boolean isVersionIgnored(Context context, int versionCode) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key reads as false, so a version is offered until it is explicitly ignored.
		return sp.getBoolean(String.format(IGNORE_UPDATE_KEY_FORMAT, versionCode), false);
	}

	@SuppressWarnings("unchecked")
	/**
	 * @method 从升级服务发送HTTP请求
	 * @param context
	 * @param request 请求
	 * @param callback 回调
	 */
	static void postRequest(Context context, UpdateRequest request, UpdateCallback callback) {
		// A new client is made on each call, and finally shuts down its connection manager.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(Hosts.resolve(UPDATE_URL));

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(PARAM_MODEL, request.getModel()));
		params.add(new BasicNameValuePair(PARAM_PLATFORM, request.getPlatform()));
		params.add(new BasicNameValuePair(PARAM_FINGER_PRINT, request.getFingerprint()));
		params.add(new BasicNameValuePair(PARAM_APP_KEY, request.getAppKey()));
		params.add(new BasicNameValuePair(PARAM_PACKAGE_NAME, request.getPackageName()));
		params.add(new BasicNameValuePair(PARAM_VERSION_CODE, String.valueOf(request.getVersionCode())));
		params.add(new BasicNameValuePair(PARAM_VERSION_NAME, request.getVersionName()));
		params.add(new BasicNameValuePair(PARAM_LANGUAGE, request.getLanguage()));
		params.add(new BasicNameValuePair(PARAM_COUNTRY, request.getCountry()));

		try {
			// The fields are form-encoded as UTF-8.
			postRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse postResponse = httpClient.execute(postRequest);
			int returnStatusCode = postResponse.getStatusLine().getStatusCode();
			// Any code other than 200 goes to onError as its number in text, such as "404", and
			// the body is not parsed.
			if (returnStatusCode != 200) {
				LogUtil.logError("postRequest", postResponse.getStatusLine());
				if (callback != null) {
					callback.onError(String.valueOf(returnStatusCode));
				}
				return;
			}
			String returnData = EntityUtils.toString(postResponse.getEntity());
			LogUtil.logDebug("postRequest", returnData);
			// Gson turns an untyped JSON object into a map whose numbers become Double, so each
			// cast below needs the matching JSON type: version_code must be a string, and
			// need_update and force_update must be booleans; a mismatch throws ClassCastException,
			// which is caught below.
			Map<String, Object> fromJson = new Gson().fromJson(returnData, Map.class);
			String status = (String) fromJson.get(RESP_STATUS);
			LogUtil.logDebug("fromJson", fromJson);
			// A status that is neither ERROR nor OK ends without any callback.
			if (STATUS_ERROR.equals(status)) {
				if (callback != null) {
					callback.onError(fromJson.get(RESP_ERROR_MSG).toString());
				}
			} else if (STATUS_OK.equals(status)) {
				boolean needUpdate = (Boolean) fromJson.get(RESP_NEED_UPDATE);
				if (needUpdate) {
					ServerInfo updateInfo = new ServerInfo();
					updateInfo.setAppKey((String) fromJson.get(RESP_APP_KEY));
					updateInfo.setPackageName((String) fromJson.get(RESP_PACKAGE_NAME));
					// parseInt throws NumberFormatException on a non-numeric string, which the
					// RuntimeException catch reports.
					int versionCode = Integer.parseInt((String) fromJson.get(RESP_VERSION_CODE));
					updateInfo.setVersionCode(versionCode);
					updateInfo.setVersionName((String) fromJson.get(RESP_VERSION_NAME));
					updateInfo.setUpdateInfo((String) fromJson.get(RESP_UPDATE_INFO));
					boolean forceUpdate = (Boolean) fromJson.get(RESP_FORCE_UPDATE);
					updateInfo.setForceUpdate(forceUpdate);
					updateInfo.setAppUrl((String) fromJson.get(RESP_APP_URL));
					updateInfo.setAppSize((String) fromJson.get(RESP_APP_SIZE));
					updateInfo.setUpdateTime((String) fromJson.get(RESP_UPDATE_TIME));
					// An ignored version still reaches the callback, with false, but never opens
					// the dialog.
					if (isVersionIgnored(context, versionCode)) {
						if (callback != null) {
							callback.onReturned(false, updateInfo);
						}
						LogUtil.logDebug("忽略该版本："+versionCode);
					} else {
						if (callback != null) {
							callback.onReturned(true, updateInfo);
						}

						// The dialog opens only when the static switch and
						// ServerInfo.shouldShowDialog both allow it.
						if (dialogEnabled && updateInfo.shouldShowDialog()) {
							Intent intent = new Intent(context, UpdateActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// NEW_TASK allows starting from a context that is not an activity;
							// CLEAR_TOP closes activities above an existing UpdateActivity in its
							// task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// ServerInfo travels as an extra that UpdateActivity reads back with
							// getSerializableExtra.
							intent.putExtra(UpdateActivity.SERVER_INFO_EXTRA, updateInfo);
							context.startActivity(intent);
						}
					}

				} else {
					if (callback != null) {
						// No update: onReturned gets false and a null info.
						callback.onReturned(false, null);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// Network errors, and runtime errors such as the casts and parse above, end in onError
			// with the exception's class name.
			e.printStackTrace();
			LogUtil.logError("postRequest", e);
			if (callback != null) {
				callback.onError(e.getClass().getName());
			}
		} finally {
			// Shutting the connection manager down releases the client's connections on every
			// path, including the early return for a non-200 status.
			ClientConnectionManager connectionManager = httpClient.getConnectionManager();
			if (connectionManager != null) {
				connectionManager.shutdown();
			}
		}
	}

}
