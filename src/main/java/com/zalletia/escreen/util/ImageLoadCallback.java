/*
 * Told when ImageLoader starts a background load and when its result reaches the handler.
 */
package com.zalletia.escreen.util;

public interface ImageLoadCallback {
	public void onLoadStart();
	public void onLoadEnd();
}
