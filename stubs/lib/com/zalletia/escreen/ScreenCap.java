package com.zalletia.escreen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native screen-capture library, a device part that is not rebuilt. A grab is one
 * JPEG of the display's size at the asked quality, of a plain picture; the phone is never rooted.
 */
public class ScreenCap {
	private static int grabs;

	public static void init() {
	}

	public static boolean isRooted() {
		return false;
	}

	public static byte[] ECloudCapScreen(int x, int y, int quality) {
		DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
		Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.RGB_565);
		screen.eraseColor(grabs++ % 2 == 0 ? Color.rgb(0x15, 0x65, 0xC0) : Color.rgb(0x2E, 0x7D, 0x32));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		screen.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
		screen.recycle();
		return jpeg.toByteArray();
	}

	/** Writes one grab to path; nothing when path is null. */
	public static void ECloudCapScreen2File(String path) {
		if (path == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(ECloudCapScreen(0, 0, 75));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void ECloudEScreenDeinit() {
	}
}
