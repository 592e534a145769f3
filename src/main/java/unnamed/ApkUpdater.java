/*
 * Checks a remote XML descriptor for a newer build of a given package, asks the user, downloads
 * the APK to external storage and hands it to the installer. startUpdate runs CheckRunnable on a
 * new thread, and checkUpdate fills updateInfo there. When checkUpdate returns true,
 * MSG_SHOW_PROMPT goes to UpdateHandler, which shows the prompt on the handler's thread.
 * ConfirmListener opens the progress dialog, which starts DownloadThread; that thread writes
 * savePath and progress into this object and posts MSG_PROGRESS and MSG_INSTALL back through the
 * handler, while CancelListener sets cancelled for the download loop to see. updateInfo must be
 * filled by checkUpdate before any dialog or download step reads it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ApkUpdater{

	/**
	 * Message codes carried in msg.what; CheckRunnable and DownloadThread send them and
	 * UpdateHandler dispatches on them.
	 */
	static final int MSG_PROGRESS = 1 ;
	static final int MSG_INSTALL = 2 ;
	static final int MSG_SHOW_PROMPT = 3;
	
	Activity activity;
	/**
	 * Percentage written by DownloadThread just before each MSG_PROGRESS and read by the handler
	 * when it redraws progressBar.
	 */
	int progress;
	/**
	 * Set to true only by CancelListener and polled by the download loop after each write; no
	 * shown code sets it back to false.
	 */
	boolean cancelled=false;

	ProgressBar progressBar;
	Dialog progressDialog;

	/**
	 * Directory chosen by DownloadThread; installApk joins it with updateInfo "name" to find the
	 * downloaded file.
	 */
	String savePath;
	/**
	 * Key/value map parsed from the descriptor; the shown code reads the keys version,
	 * versionName, detail, url and name.
	 */
	HashMap<String, String> updateInfo;

	/**
	 * Created with the object, so the handler binds to the looper of the constructing thread;
	 * constructing on the UI thread lets its messages touch dialogs.
	 */
	Handler handler=new UpdateHandler(this);

	private String updateUrl;
	private String packageName;

	/**
	 * The context must be an Activity or the cast throws ClassCastException; pkgName names the
	 * package whose installed versionCode is compared.
	 */
	public ApkUpdater(Context context,String url,String pkgName) {
		this.activity=(Activity) context;
		this.updateUrl=url;
		this.packageName=pkgName;
	}

	/**
	 * Returns 0 when the package is not installed, so any positive remote version counts as newer.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Does network I/O on the calling thread, so it runs off the UI thread via CheckRunnable.
	 * Returns true only if the descriptor is fetched and parsed and its "version" is a number
	 * above the installed versionCode, e.g. remote 12 against installed 11 gives true, 11 against
	 * 11 gives false.
	 */
	boolean checkUpdate(){

		int versionCode=getVersionCode(activity);

		InputStream inStream = null; 
		try { 
			URL url = new URL(updateUrl); 
			HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
			conn.connect(); 
			inStream = conn.getInputStream(); 
		} catch (IOException e) {
			// Any connection failure counts as no update.
			return false;

		}

		MapXmlParser xmlParser = new MapXmlParser(); 
		try {
			updateInfo = xmlParser.parse(inStream);
			inStream.close();
		} catch (Exception e) {
			return false;
		} 


		if (updateInfo != null) {
			try {
				// A missing or non-numeric version makes Integer.valueOf throw
				// NumberFormatException, which is caught below and means no update.
				if (Integer.valueOf(updateInfo.get("version")) > versionCode) {
					return true;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}

	/**
	 * Title is the localized title plus versionName and the message is the "detail" text, so
	 * updateInfo must come from a successful checkUpdate. Touches outside cannot close it, so the
	 * user has to pick a button.
	 */
	void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(R.string.soft_update_title)+" "+updateInfo.get("versionName"));
		builder.setMessage(updateInfo.get("detail"));
		builder.setPositiveButton(R.string.soft_update_updatebtn, 
				new ConfirmListener(this));
		builder.setNegativeButton(R.string.soft_update_later, new LaterListener(this));
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

	
	/**
	 * Keeps the inflated ProgressBar for the handler, and the download is started only after the
	 * dialog is shown, so progressDialog is set when DownloadThread dismisses it at the end.
	 */
	void showDownloadDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.soft_updating);
		final LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new CancelListener(this));
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		startDownload();

	}

	private void startDownload() {
		new DownloadThread(this).start();	}


	/**
	 * Returns without action when the downloaded file is missing; otherwise sends a file URI with
	 * the APK MIME type to the system viewer.
	 */
	void installApk(){

		File apkfile = new File(savePath, updateInfo.get("name"));
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
				"application/vnd.android.package-archive");
		activity.startActivity(i);

	}


	/**
	 * Returns at once; the whole check runs on a new thread.
	 */
	public void startUpdate() {
		new Thread(new CheckRunnable(this)).start();	}


}
