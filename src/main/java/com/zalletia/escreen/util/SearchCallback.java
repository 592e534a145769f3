/*
 * Called by SearchHandler, on its thread, when FileSearcher has new or final results.
 */
package com.zalletia.escreen.util;

public interface SearchCallback {
	public void onUpdate();
}
