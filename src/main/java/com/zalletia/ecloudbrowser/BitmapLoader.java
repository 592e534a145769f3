/*
 * Fetches images over HTTP, shrinks large ones while decoding, and caches them by URL as soft
 * references. loadBitmap returns a cached bitmap at once; otherwise it queues a download on a
 * three-thread pool, and the result reaches the listener on the calling thread. release empties
 * the cache and stops the pool.
 */
package com.zalletia.ecloudbrowser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BitmapLoader {

	private ExecutorService executor = null;
	/**
	 * Pool threads write it while callers read it. A reclaimed soft reference leaves its key in
	 * place with get() yielding null, which loadBitmap counts as a miss.
	 */
	Map<String, SoftReference<Bitmap>> cache ;
	public BitmapLoader() {
		executor  = Executors.newFixedThreadPool(3);
		cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}
	
	
	public static Bitmap downloadBitmap(String url) {
		
		Bitmap bitmap = null;
	    try {

            HttpGet httpget = new HttpGet(url);
	       
	        DefaultHttpClient client = new DefaultHttpClient();
	        
	        
	         
	        BitmapFactory.Options opt = new BitmapFactory.Options();
        	
	        HttpResponse response = client.execute(httpget);
	         if (response.getStatusLine().getStatusCode() == 200) {
	        	 InputStream is = response.getEntity().getContent();
	        	 
	        	 // first pass only reads the bounds to pick a sample size
	        	 opt.inJustDecodeBounds = true;
	        	 opt.inSampleSize = 1;
	        	 BitmapFactory.decodeStream(is, null, opt);	             
	             // Example: a 3000 x 2000 image gives width 3 and height 2, so inSampleSize
	             // becomes 3; an image within 1280 on both sides keeps 1.
	             int height = (int) Math.ceil(opt.outHeight / (float)1280);
	             int width = (int) Math.ceil(opt.outWidth / (float)1280);
	             if(height > 1 || width > 1){
	            	 if(height > width)
	            	 {
	            		 opt.inSampleSize = height;
	            	 }else {
						opt.inSampleSize = width;
					}
	             }
	             
	        	 opt.inJustDecodeBounds = false;
	        	 
	        	  is.close();
		        	 response.getEntity().consumeContent();
	        	}
	        
	         // The bounds pass used up the first stream, so the image is fetched again to decode
	         // its pixels with the chosen sample size.
	         HttpResponse response2 = client.execute(httpget);

	        if (response2.getStatusLine().getStatusCode() == 200) {
	        	 InputStream in = response2.getEntity().getContent();

	        	 bitmap = BitmapFactory.decodeStream(in, null, opt);
			        	 in.close();
			        	 response2.getEntity().consumeContent();
	        }

	    } catch (MalformedURLException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

        return bitmap;
	}
	
	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(final String url, final OnBitmapLoadedListener listener)
	{
		
		if(cache.containsKey(url)){
			Bitmap b =  cache.get(url).get();
			if(b != null){
				return b;
			}
		}
		//now downlod from network
		final Handler handler = new Handler(){

			// Runs on the Looper of the thread that called loadBitmap, since the Handler was built
			// there without one, so loadBitmap must be called from a Looper thread such as the
			// main thread.
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				listener.onBitmapLoaded(bitmap, url);
			}
		};
		if(executor != null && !executor.isShutdown())
		{
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					
					Bitmap bitmap = downloadBitmap(url);
					cache.put(url, new SoftReference<Bitmap>(bitmap));				
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					
				}
			});
		}
		
		// Null means the bitmap arrives later through the listener, unless the pool is shut down,
		// in which case nothing is queued.
		return null;
	}
	
	public void release()
	{
		if(cache!=null){
			cache.clear();
		}
		
		if(executor != null && !executor.isShutdown())
		{
			executor.shutdown();
		}
		
	}
	
	
}
