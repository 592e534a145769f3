/*
 * Single completion notice with no arguments or result.
 */
package com.zalletia.escreen.util;

public interface DoneCallback {
	public void onComplete();
}
