/*
 * Callback through which BitmapLoader delivers a downloaded bitmap, keyed by its URL.
 */
package com.zalletia.ecloudbrowser;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
	public void onBitmapLoaded(Bitmap bitmap, String key);
}
