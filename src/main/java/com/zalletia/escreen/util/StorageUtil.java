/*
 * Small file helpers: storage roots derived from the app's external files directories, closing a
 * stream while ignoring IOException, and a prefix test over an array.
 */
package com.zalletia.escreen.util;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageUtil {
	private static final String LOG_TAG = "belnenex";

	public static ArrayList<File> getStorageDirs(Context context) {
		ArrayList<File> storageDirs = new ArrayList<File>();
		// strip the app-specific suffix to get each storage root
		File[] allFilesDirs = context.getExternalFilesDirs(null);
		// getExternalFilesDirs gives one entry per volume and null for a volume that is not
		// available; those are skipped.
		for(File file:allFilesDirs){
			if(file!=null){
				String path=file.getAbsolutePath();
				Log.d(LOG_TAG, "file "+path);
				// Example: /storage/emulated/0/Android/data/<package>/files becomes
				// /storage/emulated/0; replaceAll reads the package name as a regex, where each
				// dot matches any character, itself included.
				path=path.replaceAll("/Android/data/"+context.getPackageName()+"/files","");
				storageDirs.add(new File(path));
			}
		}
		return storageDirs;
	}




	/**
	 * True only when cb is non-null and close did not throw.
	 */
	public static boolean closeQuietly(Closeable cb) {
		boolean success = cb != null;
		try {
			if(success) {
				cb.close();
			}
		} catch (IOException ignored) {
			success = false;
		}
		return success;
	}
	
	/**
	 * True at the first prefix that path starts with; an empty array gives false.
	 */
	static boolean startsWithAny(String[] arr, String path) {
		boolean skip = false;
		for (String prefix: arr) {
			if (path.startsWith(prefix)) {
				skip = true;
				break;
			}
		}
		return skip;
	}

}
