/*
 * Single-method callback receiving an integer progress value.
 */
package com.zalletia.escreen.util;

public interface ProgressCallback {
	public void onProgress(int progress);
}
