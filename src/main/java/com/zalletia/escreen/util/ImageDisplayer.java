/*
 * Puts a bitmap, or null for the empty state, on a view; hit is true when the bitmap came from the
 * memory cache.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayer {
	public void display(ImageView view, Bitmap image, boolean hit);
}
