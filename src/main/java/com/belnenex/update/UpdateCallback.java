package com.belnenex.update;

import unnamed.ServerInfo;

/**
 * Receives the outcome of UpdateChecker.checkUpdate: either a result or an error message.
 */
public interface UpdateCallback {

	/**
	 * Called when the update check has returned.
	 * 
	 * @param noIgnore
	 * @param result
	 */
	public void onReturned(boolean noIgnore, ServerInfo result);

	/**
	 * Called when the update check failed.
	 * 
	 * @param error
	 */
	public void onError(String error);
}
