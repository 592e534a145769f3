/*
 * Database file name, the two bookmark table names and the schema version that BookmarkDbHelper
 * uses; all are mutable statics.
 */
package unnamed;

public class DbConstants {
	public static String DB_NAME = "WebBookMarkDB";
	public static String TABLE_BOOKMARK = "WebBookMark";
	public static String TABLE_URL_ADD = "WebUrlAdd";
	public static int DB_VERSION = 1;
}
