/*
 * Opens the bookmark database named in DbConstants and creates its two tables of the same shape:
 * an autoincrement _ID plus non-null weburl and webtitle. The IF NOT EXISTS clauses let
 * BookmarkDao call onCreate again on each open without error.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDbHelper extends SQLiteOpenHelper{

	public BookmarkDbHelper(Context context) {
		super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DbConstants.TABLE_BOOKMARK+"(_ID INTEGER PRIMARY KEY autoincrement,"+"weburl varchar not null,"+"webtitle varchar not null"+")");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DbConstants.TABLE_URL_ADD+"(_ID INTEGER PRIMARY KEY autoincrement,"+"weburl varchar not null,"+"webtitle varchar not null"+")");
	}

	/**
	 * A version change runs nothing here, so existing tables and rows stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

}
