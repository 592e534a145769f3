/*
 * Memory cache of decoded bitmaps keyed by Uri whose limit is counted in bytes, because sizeOf
 * reports each bitmap's pixel byte size; removals pass straight through to the base class's
 * entryRemoved.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<Uri, Bitmap> {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	protected int bitmapSize(Uri uri, Bitmap bitmap) {
        // Rows times bytes per row; e.g. a bitmap 100 rows high with 400 bytes per row weighs
        // 40000 against the limit.
        return bitmap.getHeight() * bitmap.getRowBytes();
    }
	
	protected void notifyRemoved(boolean evicted, Uri key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	}
	
	@Override
	protected void entryRemoved(boolean evicted, Uri key, Bitmap oldValue, Bitmap newValue) {
		notifyRemoved(evicted, key, oldValue, newValue);
	};
	
	@Override
	protected int sizeOf(Uri key, Bitmap value) {
		return bitmapSize(key, value);
	};
}
