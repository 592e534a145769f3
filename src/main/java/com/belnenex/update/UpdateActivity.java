/*
 * Shows the update offer described by the ServerInfo extra and acts on the user's choice.
 * setupViews fills in the version, size, time and notes, switches the OK label to install when a
 * file already exists at the APK path, and hides cancel and ignore for forced updates. onClick
 * stores the ignored version through UpdateChecker.setIgnoreVersion, opens the existing APK, or
 * starts DownloadService, and then finishes.
 */
package com.belnenex.update;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import unnamed.ServerInfo;
import unnamed.UpdateUtils;

/**
 * 在线更新Activity
 *
 */
public class UpdateActivity extends BaseUpdateActivity {

	/**EXTRA：服务端返回的升级信息*/
	public static final String SERVER_INFO_EXTRA = "EXTRA_SERVER_INFO";

	/** 服务端返回的升级信息 */
	private ServerInfo serverInfo;

	/** 已经下载APK */
	private boolean apkDownloaded;

	// 对话框中的成员变量（V）
	/**版本信息*/
	private TextView versionInfoView;
	/**版本描述*/
	private TextView infoView;
	/**忽略此次更新*/
	private CheckBox ignoreCheckBox;
	/**取消*/
	private TextView cancelButton;
	/**下载并安装/立即安装*/
	private TextView okButton;

	@Override
	protected int getLayoutId() {
		return LayoutRes.activity_belnenex_update;
	}

	@Override
	protected void findViews() {
		versionInfoView = (TextView) findViewById(IdRes.tv_update_version_info);
		infoView = (TextView) findViewById(IdRes.tv_update_info);
		ignoreCheckBox = (CheckBox) findViewById(IdRes.cb_update_ignore);
		cancelButton = (TextView) findViewById(IdRes.tv_update_cancel);
		okButton = (TextView) findViewById(IdRes.tv_update_ok);
	}

	@TargetApi(11)
	@Override
	protected void readIntentExtras() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Keeps touches outside the window from closing it, so a button must be used.
			setFinishOnTouchOutside(false);	// 注意：这个API是在Android 3.0后加的
		}
		Intent intent = getIntent();
		// This is null when the extra is missing, and setupViews then leaves the views unfilled.
		serverInfo = (ServerInfo) intent.getSerializableExtra(SERVER_INFO_EXTRA);
	}

	@Override
	protected void setupViews() {
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		if (serverInfo != null) {
			File apkFile = new File(serverInfo.getApkPath());
			// apkDownloaded decides which branch onClick takes: an existing file is opened
			// directly instead of being downloaded again.
			if (apkFile.exists()) {
				apkDownloaded = true;
				okButton.setText(UpdateStringIds.belnenex_update_install);
			}

			versionInfoView.setText(getString(UpdateStringIds.belnenex_update_version_info,
					serverInfo.getVersionName(), serverInfo.getAppSize(), serverInfo.getUpdateTime()));
			String updateInfo = serverInfo.getUpdateInfo();
			infoView.setText(getString(UpdateStringIds.belnenex_update_info, updateInfo));
			// An empty or null note hides the whole view instead of showing only the format text.
			if (TextUtils.isEmpty(updateInfo)) {
				infoView.setVisibility(View.GONE);
			} else {
				infoView.setVisibility(View.VISIBLE);
			}
			// Forced updates remove both ways to decline, leaving only the OK button.
			if (serverInfo.isForceUpdate()) {
				ignoreCheckBox.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.tv_update_cancel) {
			// The ignore flag is saved only on cancel; UpdateChecker.isVersionIgnored reads it on
			// later checks.
			if (ignoreCheckBox.isChecked()) {
				UpdateChecker.setIgnoreVersion(this, serverInfo.getVersionCode());
			}
			finish();
		} else if (id == IdRes.tv_update_ok) {
			// The APK path is the file opened here and is also passed as the app name that
			// DownloadTask hands to UpdateUtils.renameFile.
			String appName = serverInfo.getApkPath();
			if (apkDownloaded) {
				// 直接安装
				File apkFile = new File(appName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), UpdateUtils.getMimeType(apkFile));
				// No NEW_TASK flag is added, since an activity starts this intent.
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra(DownloadService.APP_URL_EXTRA, serverInfo.getAppUrl());
				intent.putExtra(DownloadService.APP_NAME_EXTRA, appName);
				startService(intent);
			}
			// The activity closes right after either action, while a started download continues in
			// the service.
			finish();
		}
	}

}
