/*
 * Cancel button of the APK download dialog: closes the dialog and sets the owner's cancelled flag,
 * which the download loop checks after each write.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener{
	private final ApkUpdater owner;

	CancelListener(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled=true;
	}
}
