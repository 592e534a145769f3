/*
 * Downloads the APK named in ApkUpdater.updateInfo into the "download" folder of external storage,
 * reporting percentage progress through the owner's handler. When storage is not mounted it skips
 * straight to closing the dialog. At end of stream it posts MSG_INSTALL; on cancel it stops
 * without posting it; on an IOException it deletes the partial file. The progress dialog is
 * dismissed at the end of run.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread{
	private final ApkUpdater owner;

	DownloadThread(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void run() {
		File apkFile = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory()+ "/";
				// Stored on the owner so installApk later looks in the same directory.
				owner.savePath = sdpath + "download";
				URL url = new URL(owner.updateInfo.get("url"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Total size from the Content-Length header, used as the divisor for the
				// percentage.
				int length  = conn.getContentLength();
				is = conn.getInputStream();
				File file = new File(owner.savePath);
				if (!file.exists()) {
					// mkdir creates only this last level; the storage root exists once the state
					// is mounted.
					file.mkdir();
				}
				apkFile = new File(owner.savePath, owner.updateInfo.get("name"));
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				while (true) {
					int numread = is.read(buffer);
					count += numread;
					// Float division gives a real percentage; e.g. 51200 of 102400 bytes gives 0.5
					// * 100 = 50, where integer division would give 0 until the end.
					int progress = (int) ((float)count / length * 100);
					owner.progress = progress;
					// Posted before the end check, so the last progress update arrives before
					// MSG_INSTALL.
					owner.handler.sendEmptyMessage(ApkUpdater.MSG_PROGRESS);
					// read returns -1 at end of stream; this branch is the only place MSG_INSTALL
					// is posted.
					if (numread <= 0) {
						owner.handler.sendEmptyMessage(ApkUpdater.MSG_INSTALL);
						break;
					}
					// 写入文件
					fos.write(buffer, 0, numread);
					// Checked after each write of up to 1024 bytes; a cancelled download leaves
					// the partial file and posts no install.
					if (owner.cancelled) {
						break;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a broken download is no update: drop what was written
			if (apkFile != null) {
				apkFile.delete();
			}
		} finally {
			// Both streams are closed before the dialog is dismissed, whether the loop ended, was
			// cancelled or hit an IOException.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		owner.progressDialog.dismiss();
	}
}
