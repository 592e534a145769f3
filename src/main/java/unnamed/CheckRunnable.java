/*
 * Runs ApkUpdater's network check off the UI thread and posts the prompt message to the owner's
 * handler only when a newer version was found.
 */
package unnamed;

final class CheckRunnable implements Runnable{
	private final ApkUpdater owner;

	CheckRunnable(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void run() {
		if (owner.checkUpdate()) {
			owner.handler.sendEmptyMessage(ApkUpdater.MSG_SHOW_PROMPT);
		}

	}
}
