/*
 * Shows the image_thumb drawable when given no bitmap, as ImageLoader does on a cache miss, and
 * otherwise the bitmap itself with no animation.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mmxcanvasplus.R;

class PlaceholderImageDisplayer implements ImageDisplayer {
	@Override
	public void display(ImageView view, Bitmap image, boolean hit) {
		if(image == null)
			view.setImageResource(R.drawable.image_thumb);
		else
			view.setImageBitmap(image);
	}
}
