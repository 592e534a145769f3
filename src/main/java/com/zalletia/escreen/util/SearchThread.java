package com.zalletia.escreen.util;

import java.io.File;

/**
 * Walks the roots in order, then sorts the lists and forces a final update, so listeners see
 * sorted lists.
 */
class SearchThread extends Thread {
	final FileSearcher owner;

	SearchThread(FileSearcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// search any media files on all external storage
		for(File file : owner.storageRoots) {
			owner.scanDir(file);
		}
		// complete search: directories by time, the rest by name
		owner.sortFiles(owner.directories, 2);
		owner.sortFiles(owner.audioFiles, 1);
		owner.sortFiles(owner.videoFiles, 1);
		owner.sortFiles(owner.documentFiles, 1);
		owner.sortFiles(owner.apkFiles, 1);
		// true bypasses the one-second throttle, so the last update is never dropped.
		owner.notifyThrottled(true);
		LogUtil.logError("search over");
	}
}
