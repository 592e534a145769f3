package com.zalletia.belnenex;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

/**
 * Serves com.zalletia.belnenex.intent.CACHE_480X320: writes the 480x320 copies of the pictures
 * in the folder of the extra "dir", beside the 720p copies that BitmapHelper writes.
 */
public class ImageCacheService extends IntentService {
	public ImageCacheService() {
		super("ImageCacheService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File[] files = new File(intent.getStringExtra("dir")).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && MimeUtil.getMimeType(file.getName()).startsWith("image/")) {
					BitmapHelper.getInstance().createCache(file, "480x320", 480, 320);
				}
			}
		}
	}
}
