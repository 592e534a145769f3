package com.belnenex.vst.http;

import unnamed.RequestContext;
import unnamed.ResponseFilter;
import unnamed.ServerResponse;

/**
 * Rejects every response, whatever it contains.
 */
class RejectingFilter extends  ResponseFilter {

	
	@Override
	public boolean accept(ServerResponse pResponse, RequestContext pRequest) {
		return false;
	}

}
