package unnamed;

import android.os.Environment;

/** Where app updates are downloaded to. */
public class UpdateConstants {
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/Download/update";
}
