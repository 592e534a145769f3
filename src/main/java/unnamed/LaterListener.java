/*
 * Later button of the APK update prompt: only closes the dialog; no download starts and cancelled
 * is left as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class LaterListener implements DialogInterface.OnClickListener{
	private final ApkUpdater owner;

	LaterListener(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
