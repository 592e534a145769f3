/*
 * Downloads three configuration XML files in turn through ProgramUpdater, then signals completion
 * and records the remote version as the new baseline for later checks.
 */
package unnamed;

final class ConfigDownloadThread extends Thread{
	private final ProgramUpdater owner;

	ConfigDownloadThread(ProgramUpdater programUpdater) {
		owner = programUpdater;
	}

	public void run() {
		owner.downloadFile("online_radio.xml");
		owner.downloadFile("online_tv.xml");
		owner.downloadFile("online_video.xml");
		
		owner.handler.sendEmptyMessage(ProgramUpdater.MSG_DONE);
		// Saved after MSG_DONE is posted and even when a download failed, since downloadFile
		// swallows its errors; checkUpdate then prefers this value over the installed versionCode.
		owner.savePreference("version", owner.updateInfo.get("version"));
	}
}
