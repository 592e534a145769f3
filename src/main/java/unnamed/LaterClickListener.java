/*
 * Later button of the configuration update prompt: only closes the dialog, so nothing is
 * downloaded and no version is saved.
 */
package unnamed;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	private final ProgramUpdater owner;

	LaterClickListener(ProgramUpdater programUpdater) {
		owner = programUpdater;
	}

	public void onClick(DialogInterface dialog, int which) {
	
		dialog.dismiss();
	}
}
