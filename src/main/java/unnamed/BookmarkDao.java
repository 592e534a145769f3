/*
 * Stores and reads url/title bookmark pairs in whichever table the caller names, such as the two
 * in DbConstants. Each method opens the database, does one operation and closes it. Several first
 * call helper.onCreate so the tables exist even in a database created before them. Exceptions are
 * swallowed and turn into 0, an empty or partial list, or false.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BookmarkDao {

	/**
	 * Lazily created singleton without synchronization; the context of the first caller is the one
	 * the helper keeps.
	 */
	private static BookmarkDao instance;
	private BookmarkDbHelper helper;

	private BookmarkDao(Context cxt) {
		helper = new BookmarkDbHelper(cxt);
	}

	public static BookmarkDao getInstance(Context cxt) {
		if (instance == null) {
			instance = new BookmarkDao(cxt);
		}
		return instance;
	}

	/**
	 * Returns how many rows had weburl equal to url, or 0 on any error.
	 */
	public int deleteBookmark(String url,String table) {
		int result = 0;
		try {
			String[] where = new String[1];
			where[0] = url;
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.onCreate(db);
			result = db.delete(table, "weburl=?", where);
			db.close();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the new row id, -1 when SQLite rejects the row (for example a null url or title
	 * against the not null columns), or 0 if an exception was thrown. The tables have no unique
	 * constraint, so the same url can be stored twice; hasBookmark can test first.
	 */
	public long insertBookmark(BookmarkItem item,String table) {
		long result=0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("weburl", item.getUrl());
			cv.put("webtitle", item.getTitle());
			result = db.insert(table, null, cv);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * get all bookmark
	 */
	public ArrayList<BookmarkItem> queryBookmarks(String table) {
		// There is no ORDER BY, so rows come in whatever order SQLite returns; on an exception the
		// items read so far are returned.
		SQLiteDatabase db = helper.getReadableDatabase();
		helper.onCreate(db);
		ArrayList<BookmarkItem> list = new ArrayList<BookmarkItem>();
		try {
			Cursor cursor = db.query(table, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				BookmarkItem item = new BookmarkItem();
				item.setUrl(cursor.getString(cursor.getColumnIndex("weburl")));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("webtitle")));
				list.add(item);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * True when at least one row has this url; false when none matches or any step throws.
	 */
	public boolean hasBookmark(String url,String table) {
		boolean result = true;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.onCreate(db);
			String[] arg = new String[1];
			arg[0] = url;
			Cursor cursor = db.query(table, null, "weburl=?", arg, null, null, null);
			// The result of moveToFirst is not used; getCount alone decides the answer.
			cursor.moveToFirst();
			int count = cursor.getCount();
			db.close();
			if (count > 0) {
				result = true;
				cursor.close();
			} else {
				result = false;
				cursor.close();
			}
		} catch (Exception e) {
			return result = false;
		}
		return result;
	}

}
