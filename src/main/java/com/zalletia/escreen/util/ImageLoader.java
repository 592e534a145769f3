/*
 * Loads thumbnails into ImageViews through a byte-limited memory cache and a pool of five worker
 * threads. load tags the view with the Uri and either shows a cache hit at once or shows the
 * displayer's empty state and submits an ImageLoadTask; the task decodes and posts back to
 * handler, and ImageLoadHandler shows the result only if the tag still matches. The listener, when
 * set, hears onLoadStart for each miss and onLoadEnd from the handler.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final int MAX_PIXELS = 921600;
	private static final String TAG = "ImageLoader";
	private static ImageLoader instance = null;
	private static long memoryBudget;
	private static int cacheSize;
	public static final ImageDisplayer placeholderDisplayer, fadeDisplayer;
	private static final boolean DEBUG = false;
	private static final int THREAD_COUNT = 5;
	private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
	/**
	 * The no-argument Handler constructor binds results to the thread that first calls
	 * getInstance, which needs a Looper.
	 */
	final Handler handler = new ImageLoadHandler(this);
	final BitmapLruCache memoryCache;
	ImageLoadCallback listener;
	
	static {
		// Cache size follows the heap limit: 32 MB or more gives a 12 MB cache, 24 MB or more
		// gives 8 MB, anything less 4 MB; e.g. a 64 MB heap gets 12,582,912 bytes.
		memoryBudget = Runtime.getRuntime().maxMemory();
		if(memoryBudget >= 1024 * 1024 * 32) {
			memoryBudget = 1024 * 1024 * 24;
			cacheSize = 1024 * 1024 * 12;
		}else if(memoryBudget >= 1024 * 1024 * 24){
			memoryBudget = 1024 * 1024 * 16;
			cacheSize = 1024 * 1024 * 8;
		}else {
			memoryBudget = 1024 * 1024 * 8;
			cacheSize = 1024 * 1024 * 4;
		}
		placeholderDisplayer = new PlaceholderImageDisplayer();
		fadeDisplayer = new FadeImageDisplayer();
	}
	
	private ImageLoader(int threadCount) {
		memoryCache = new BitmapLruCache(cacheSize);
	}
	
	public static ImageLoader getInstance() {
		if(instance == null) {
			instance = new ImageLoader(THREAD_COUNT);
		}
		return instance;
	}
	
	public void load(ImageView view, Uri uri) {
		load(view, uri, placeholderDisplayer);
	}
	
	public void load(ImageView view, Uri uri, ImageDisplayer displayer) {
		load(view, uri, displayer, false);
	}
	
	public void load(ImageView view, Uri uri, ImageDisplayer displayer, boolean isVideo) {
		// The tag is set before the checks, so even a null or empty Uri replaces the old tag and
		// makes any pending task for this view discard its result.
		view.setTag(uri);
		if(uri != null && !uri.equals(Uri.EMPTY)) {
			Bitmap bitmap = memoryCache.get(uri);
			if(bitmap != null) {
				// A hit is shown on the calling thread with hit true, which FadeImageDisplayer
				// uses to skip the fade.
				displayer.display(view, bitmap, true);
			}else {
				if(listener != null) {
					listener.onLoadStart();
				}
				// Shows the empty state right away, e.g. the placeholder drawable, so the view
				// does not keep an older image while decoding.
				displayer.display(view, null, false);
				final ImageLoadTask loadTask = new ImageLoadTask(this, view, uri, displayer, isVideo);
				executor.submit(loadTask);
			}
		}
	}
	
	public void setListener(ImageLoadCallback listener){
		this.listener = listener;
	}
	
	/**
	 * Passes isVideo true, so the Uri is treated as a video and gets a thumbnail.
	 */
	public void loadWithoutFade(ImageView view, Uri uri) {
		load(view, uri, placeholderDisplayer, true);
	}
	public void loadWithoutFade(ImageView view, Uri uri, ImageDisplayer displayer) {
		load(view, uri, displayer, true);
	}
}
