package com.belnenex.mirror;

import android.media.projection.MediaProjection;

/**
 * Holds the screen-capture consent (the projection) and whether the mirror service runs; while it
 * runs, a new start restarts capture by broadcast.
 */
public class MirrorManager {
	private static final MirrorManager instance = new MirrorManager();
	private MediaProjection mediaProjection;
	private volatile boolean running;

	public static MirrorManager getInstance() {
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public MediaProjection getMediaProjection() {
		return mediaProjection;
	}

	public void setMediaProjection(MediaProjection mediaProjection) {
		this.mediaProjection = mediaProjection;
	}
}
