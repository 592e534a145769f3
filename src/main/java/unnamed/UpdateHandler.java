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
		case 1: // download progress
			if(!owner.activity.isFinishing())
			if (owner.progressBar != null) {
				owner.progressBar.setProgress(owner.progress);
			}

			break;
		case 2: // download finished, install
			owner.installApk();
			break;
		case 3: // update available, prompt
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
