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
		case 2: // downloads finished
			if(!owner.activity.isFinishing())
				owner.progressDialog.dismiss();
			if(owner.callback!=null){
				owner.callback.onUpdate();
			}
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
