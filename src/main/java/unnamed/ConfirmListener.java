/*
 * Update button of the APK prompt: closes the prompt and, unless the activity is finishing, opens
 * the download dialog, which also starts the download. Exceptions while showing it are printed and
 * dropped.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener{
	private final ApkUpdater owner;

	ConfirmListener(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			if(!owner.activity.isFinishing())
			owner.showDownloadDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
