package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.zalletia.belnenex.MimeUtil;

import java.io.File;

/** What the update check reads about the device and app, and the download's file chores. */
public class UpdateUtils {
	public static String getModel() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return Build.HARDWARE;
	}

	public static String getFingerprint() {
		return Build.FINGERPRINT;
	}

	/** The application's meta-data value under name, or null. */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Moves the file to the target path, replacing what is there; the file it ends up as. */
	public static File renameFile(File file, String target) {
		File renamed = new File(target);
		renamed.delete();
		return file.renameTo(renamed) ? renamed : file;
	}

	public static String getMimeType(File file) {
		return MimeUtil.getMimeType(file.getName());
	}
}
