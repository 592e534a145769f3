package com.zalletia.belnenex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads pictures down-sampled for the screen, and writes the smaller copies that are sent to the
 * TV in place of the originals: &lt;storage&gt;/.esharecache/&lt;size&gt;/&lt;path with '/' as '$'&gt;.
 */
public class BitmapHelper {
	private static final BitmapHelper instance = new BitmapHelper();

	public static BitmapHelper getInstance() {
		return instance;
	}

	/** The picture at path, sampled down by powers of two to at most 1280x720 or 720x1280. */
	public Bitmap loadBitmap(String path) {
		return decode(path, 1280, 720);
	}

	/** Writes the 720p copy of file, unless it is there already. */
	public void createCache(File file) {
		createCache(file, "720p", 1280, 720);
	}

	void createCache(File file, String size, int width, int height) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		File copy = new File(root + "/.esharecache/" + size + "/"
				+ file.getAbsolutePath().replace(root, "").replace("/", "$"));
		Bitmap bitmap = copy.exists() ? null : decode(file.getAbsolutePath(), width, height);
		if (bitmap == null) {
			return;
		}
		copy.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(copy);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int shorter = Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longer / (options.inSampleSize * 2) >= width && shorter / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
