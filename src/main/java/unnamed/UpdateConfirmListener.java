/*
 * Update button of the configuration prompt: closes the prompt and, unless the activity is
 * finishing, opens the progress dialog that starts the file downloads; errors while showing it are
 * printed and dropped.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener{
	private final ProgramUpdater owner;

	UpdateConfirmListener(ProgramUpdater programUpdater) {
		owner = programUpdater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			if(!owner.activity.isFinishing())
			owner.showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
