package com.zalletia.escreen;

import android.os.Binder;

/** What a bound client may do with the screen capture: start and stop it, and set its JPEG quality. */
public abstract class ServiceControlBase extends Binder {
	public abstract boolean isRunning();

	public abstract void start();

	public abstract void stop();

	public abstract int getQuality();

	public abstract void setQuality(int quality);
}
