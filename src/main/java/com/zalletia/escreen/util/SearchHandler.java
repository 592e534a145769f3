/*
 * Turns FileSearcher's what 1 messages into listener.onUpdate calls on the handler's thread, so
 * the walk thread never calls the listener itself; other message codes are ignored.
 */
package com.zalletia.escreen.util;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final FileSearcher owner;

	SearchHandler(FileSearcher owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			if(owner.listener != null) {
				owner.listener.onUpdate();
			}
			break;
		}
	}
}
