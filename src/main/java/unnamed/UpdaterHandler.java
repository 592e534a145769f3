/*
 * Applies ProgramUpdater's messages on the handler's thread: MSG_DONE closes the progress dialog
 * and notifies the callback, and MSG_PROMPT shows the update prompt unless the activity is
 * finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class UpdaterHandler extends Handler {
	private final ProgramUpdater owner;

	UpdaterHandler(ProgramUpdater programUpdater) {
		owner = programUpdater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ProgramUpdater.MSG_DONE:
			if(!owner.activity.isFinishing())
				owner.progressDialog.dismiss();
			// The callback runs even when the activity is finishing and whether or not each
			// download succeeded.
			if(owner.callback!=null){
				owner.callback.onUpdate();
			}
			break;
		case ProgramUpdater.MSG_PROMPT:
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
