/*
 * Applies ApkUpdater's worker-thread messages on the handler's thread: redraws the progress bar,
 * starts installation or shows the update prompt. The progress and prompt cases first check that
 * the activity is not finishing; the install case does not.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	private final ApkUpdater owner;

	UpdateHandler(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// owner.progress was written just before posting, so the bar shows the latest value when
		// the message runs.
		case ApkUpdater.MSG_PROGRESS:
			if(!owner.activity.isFinishing())
			if (owner.progressBar != null) {
				owner.progressBar.setProgress(owner.progress);
			}

			break;
		case ApkUpdater.MSG_INSTALL:
			// Posted only from DownloadThread's end-of-stream branch, after the final progress
			// message.
			owner.installApk();
			break;
		case ApkUpdater.MSG_SHOW_PROMPT:
			try {
				if(!owner.activity.isFinishing())
				owner.showUpdateDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
