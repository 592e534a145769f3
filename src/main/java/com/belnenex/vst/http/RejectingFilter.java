/*
 * Redirect handler that never requests a redirect, so clients using it get 3xx responses back
 * unfollowed.
 */
package com.belnenex.vst.http;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class RejectingFilter extends  DefaultRedirectHandler {

	
	@Override
	public boolean isRedirectRequested(HttpResponse pResponse, HttpContext pRequest) {
		return false;
	}

}
