/*
 * Finishes each load on ImageLoader's handler thread: the bitmap is shown only if the view still
 * exists, is still tagged with the task's Uri and decoding succeeded, so a reused view never gets
 * a stale image; the load-end listener is told either way.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final ImageLoader owner;
	
	ImageLoadHandler(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		final ImageLoadTask loadTask = (ImageLoadTask) msg.obj;
		Bitmap bitmap = loadTask.bitmap;
		ImageView view = loadTask.getImageView();
		if(view != null && loadTask.uri.equals(view.getTag()) && bitmap != null) {
			loadTask.displayer.display(view, bitmap, false);
		}
		msg.obj = null;
		if(owner.listener != null) {
			owner.listener.onLoadEnd();
		}
	}
	
}
