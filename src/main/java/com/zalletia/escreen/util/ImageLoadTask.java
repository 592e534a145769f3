/*
 * Background decode for one ImageLoader request, run on the loader's thread pool. It holds its
 * view weakly, gives up if the view is gone or now tagged with another Uri, decodes a downsampled
 * image or a video thumbnail, caches any result, and posts itself to the loader's handler, which
 * shows the bitmap on that handler's thread.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

class ImageLoadTask implements Runnable {
	WeakReference<ImageView> imageRef;
	final ImageLoader loader;
	Uri uri;
	Bitmap bitmap;
	ImageDisplayer displayer = ImageLoader.placeholderDisplayer;
	boolean isVideo = false;
	
	public ImageLoadTask(ImageLoader loader, ImageView view, Uri uri, ImageDisplayer displayer, boolean isVideo) {
		this.loader = loader;
		this.imageRef = new WeakReference<ImageView>(view);
		this.uri = uri;
		this.displayer = displayer;
		this.isVideo = isVideo;
	}
	
	public ImageView getImageView() {
		return imageRef.get();
	}
	
	@Override
	public void run() {
		final ImageView view = imageRef.get();
		if(view != null) {
			File file = new File(uri.getPath());
			// The tag check skips work for a view already reused for another Uri.
			if(!uri.equals(view.getTag())) {
				Log.d("ImageLoader", "return");
			}else {
				if (!isVideo) {
					BitmapFactory.Options halfOptions = new BitmapFactory.Options();
					// The first pass reads only the dimensions, without allocating pixels.
					halfOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(uri.getPath(), halfOptions);

					// Example: a 4000x3000 image has 12,000,000 pixels; two quarterings give
					// 750,000, under 921600, so scale is 4 and the decode comes out 1000x750.
					int pixels = halfOptions.outWidth * halfOptions.outHeight;
					int scale = 1;
					// halve each side until the image fits the pixel budget
					while (pixels > 921600) {
						scale *= 2;
						pixels /= 4;
					}

					halfOptions.inJustDecodeBounds = false;

					halfOptions.inSampleSize = scale;

					// RGB_565 takes 2 bytes per pixel, so the 1000x750 example costs 1,500,000
					// bytes of cache.
					halfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), halfOptions);
					if (bitmap != null) {
						// Cached under the Uri before display, so a later load of the same Uri is
						// a cache hit.
						loader.memoryCache.put(uri, bitmap);
					}
				} else {
					// Create video thumbnails
					bitmap = ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
					if (bitmap != null) {
						loader.memoryCache.put(uri, bitmap);
					}
				}
				// Posted even when decoding gave null, so the handler still reports the load end.
				loader.handler.sendMessage(loader.handler.obtainMessage(0, this));
			}
		}
	}
}
