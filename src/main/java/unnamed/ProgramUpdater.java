/*
 * Checks a remote XML descriptor for a newer version of the app's online configuration and, once
 * the user agrees, downloads three XML files from the descriptor's server directory into internal
 * storage. start runs PromptCheckRunnable on a new thread; when checkUpdate returns true,
 * MSG_PROMPT goes to UpdaterHandler, which shows the prompt. UpdateConfirmListener opens the
 * progress dialog, which starts ConfigDownloadThread; that thread calls downloadFile three times,
 * posts MSG_DONE and saves the remote version as a preference. The saved version then replaces the
 * installed versionCode as the baseline, so a version already fetched is not offered again.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.mmxcanvasplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * auto check program update.
 */
public class ProgramUpdater {
	private static final int MSG_PROGRESS = 1 ;
	/**
	 * Message codes dispatched by UpdaterHandler; ConfigDownloadThread sends MSG_DONE and
	 * PromptCheckRunnable sends MSG_PROMPT.
	 */
	static final int MSG_DONE = 2 ;
	static final int MSG_PROMPT = 3;

	Activity activity;
	private boolean cancelled=false;
	ProgressDialog progressDialog;

	/**
	 * Called by UpdaterHandler once the downloads end; it may stay null, which the handler checks.
	 */
	UpdateCallback callback;
	HashMap<String, String> updateInfo;

	/**
	 * Binds to the looper of the constructing thread, which needs one, such as the UI thread, for
	 * the prompt and dialogs.
	 */
	Handler handler=new UpdaterHandler(this);

	private String updateUrl;

	private String pendingName;

	private String cachedValue;

	private int retryCount;

	/**
	 * The context must be an Activity or the cast throws; the directory part of url is reused by
	 * downloadFile.
	 */
	public ProgramUpdater(Context context,String url) {
		this.activity=(Activity)context;
		this.updateUrl=url;
	}

	/**
	 * Installed versionCode of this app, or 0 if the lookup fails.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * commit writes to storage before it returns, on the calling download thread.
	 */
	final void savePreference(String key,String val){
		PreferenceManager.getDefaultSharedPreferences(activity)
		.edit().putString(key, val).commit();
	}
	
	private String loadPreference(String key){
		return PreferenceManager.getDefaultSharedPreferences(activity)
		.getString(key, null);
	}
	
	/**
	 * The baseline is the saved "version" preference when present, else the installed versionCode;
	 * returns true only when the remote "version" is a larger integer. E.g. saved "5" and remote
	 * "6" gives true, and once "6" is saved the same descriptor gives false. The preference parse
	 * is outside any try, so a non-numeric saved value throws from here.
	 */
	boolean checkUpdate(){

		int versionCode=getVersionCode(activity);
		int currentVersion;
		if(loadPreference("version")!=null){
			currentVersion=Integer.parseInt(loadPreference("version"));
		}else{
			currentVersion=versionCode;
		}

		InputStream inStream = null; 
		try { 
			URL url = new URL(updateUrl); 
			HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
			conn.connect(); 
			inStream = conn.getInputStream(); 
		} catch (IOException e) {
			// A connection failure is only printed; inStream stays null, so the step below throws
			// inside its try and the result is false.
			e.printStackTrace();
		}

		MapXmlParser xmlParser = new MapXmlParser(); 
		try {
			updateInfo = xmlParser.parse(inStream);
			inStream.close();
			if(updateInfo!=null){
				// A missing or non-numeric remote version throws here and is caught, giving false.
				if (Integer.valueOf(updateInfo.get("version")) > currentVersion) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return false;
	}

	/**
	 * Unlike the APK prompt, the message is the fixed network_program_update string rather than
	 * descriptor text.
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(R.string.soft_update_title));
		builder.setMessage(R.string.network_program_update);
		builder.setPositiveButton(R.string.soft_update_updatebtn, 
				new UpdateConfirmListener(this));
		builder.setNegativeButton(R.string.soft_update_later, new LaterClickListener(this));
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}


	final void showProgressDialog(){
		progressDialog = new ProgressDialog(activity);
		// The dialog's window is set to the system alert type before it is shown.
		progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		progressDialog.setMessage(activity.getResources().getString(R.string.soft_updating));
		progressDialog.setIndeterminate(false);
		// Back can close this dialog, but that does not stop ConfigDownloadThread or set
		// cancelled.
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The thread starts only after progressDialog is assigned, so MSG_DONE always finds it
		// set.
		new ConfigDownloadThread(this).start();
	}

	public void start() {
		new Thread(new PromptCheckRunnable(this)).start();
	}

	public void setCallback(UpdateCallback callback) {
		this.callback=callback;
	}


	/**
	 * Keeps updateUrl up to and including its last "/" and appends fileName, e.g. "a/b/update.xml"
	 * with "online_tv.xml" gives "a/b/online_tv.xml". The file goes under the app's files
	 * directory path; any exception deletes the output file and is swallowed.
	 */
	void downloadFile(String fileName){
		File outFile = null;
		try { 
			String savePath = activity.getFilesDir().getPath();
			URL url = new URL(updateUrl.substring(0, 
					updateUrl.lastIndexOf("/")+1)+fileName); 
			HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
			conn.connect(); 
			InputStream inStream = conn.getInputStream(); 
			outFile = new File(savePath+fileName); 
			if (!outFile.exists()) {
				outFile.createNewFile(); 
			}
			FileOutputStream outStream = new FileOutputStream(outFile); 
			int total=0;
			byte[] buffer = new byte[1024]; 
			while(true){
				int numread = inStream.read(buffer);
				total+=numread;
				if(numread<=0)
					break;
				outStream.write(buffer, 0, numread);
				if(cancelled){
					break;
				}
			}
			outStream.close(); 
			inStream.close();
		}catch(Exception e){
			// Deleting on failure leaves no truncated configuration file behind.
			if(outFile!=null)try{outFile.delete();}catch(Exception e1){}
			e.printStackTrace();
		}

	}

	/**
	 * Runs checkUpdate off the UI thread and posts MSG_PROMPT only when it returns true.
	 */
	static class PromptCheckRunnable implements Runnable{
		private final ProgramUpdater owner;

		PromptCheckRunnable(ProgramUpdater programUpdater) {
			owner = programUpdater;
		}

		public void run() {
			if (owner.checkUpdate()) {
				owner.handler.sendEmptyMessage(MSG_PROMPT);
			}

		}
	}
	
}
