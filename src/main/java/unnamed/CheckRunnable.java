package unnamed;

final class CheckRunnable implements Runnable{
	private final ApkUpdater owner;

	CheckRunnable(ApkUpdater apkUpdater) {
		owner = apkUpdater;
	}

	public void run() {
		if (owner.checkUpdate()) {
			// show the update prompt
			owner.handler.sendEmptyMessage(3);
		}

	}
}
