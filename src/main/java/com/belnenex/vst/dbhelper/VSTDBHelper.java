/*
 * Defines the schema of vst.db (three tables for channel data, channel items and a version number)
 * and exposes a single lazily created SQLiteOpenHelper for it. SQLiteOpenHelper calls onCreate for
 * a database with no stored version, and onUpgrade when the stored version is below
 * DATABASE_VERSION. The upgrade path drops every table and rebuilds the empty schema.
 */
package com.belnenex.vst.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VSTDBHelper extends SQLiteOpenHelper {

	private Context context;
	private static final String TAG = VSTDBHelper.class.getSimpleName();

	/**
	 * LiveBiz writes the downloaded file under this same name, so the helper opens whatever file
	 * was unpacked there.
	 */
	public static final String DATABASE_NAME = "vst.db";
	/**
	 * A file opened with a stored user_version lower than 12 goes through onUpgrade and loses all
	 * rows in the three tables.
	 */
	public static final int DATABASE_VERSION = 12;

	public static final String TABLE_TVDATA = "vst_tvdata";
	public static final String TABLE_TVITEM = "vst_tvitem";
	public static final String TABLE_VER = "vst_ver";

	public static final String COL_VID = "vst_vid";
	public static final String COL_NUM = "vst_num";
	public static final String COL_CAT = "vst_cat";
	public static final String COL_STATUS = "vst_status";
	public static final String COL_TITLE = "vst_title";
	public static final String COL_EPGID = "vst_epgid";
	public static final String COL_EPGCODE = "vst_epgcode";
	public static final String COL_AREA = "vst_area";
	public static final String COL_QXD = "vst_qxd";
	public static final String COL_BACKID = "vst_backid";
	public static final String COL_URLLIST = "vst_urllist";

	public static final String COL_NAME = "vst_name";

	public static final String COL_VERSION = "vst_ver";

	public static final String COL_ID = "vst_id";
	public static final String DATABASE_DIR = "/data/data/com.zalletia.belnenex/databases/";

	/**
	 * IF NOT EXISTS makes onCreate harmless on a file that already holds these tables.
	 */
	private static final String CREATE_TVDATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_TVDATA + "(" + "  " + COL_VID + " varchar(12), " + " "
			+ COL_NUM + " integer ," + COL_CAT + " text ," + COL_STATUS
			+ " integer , " + COL_TITLE + " varchar(64), " + COL_EPGID
			+ " integer , " + COL_EPGCODE + " varchar(64) , " + COL_AREA
			+ " varchar(32) , " + COL_QXD + " varchar(32) , " + COL_BACKID
			+ " integer , " + COL_URLLIST + " text " + ") ";

	private static final String CREATE_TVITEM = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_TVITEM + "(" + "  " + COL_VID + " varchar(12), " + " "
			+ COL_NUM + " integer ," + COL_NAME + " varchar(64) " + ") ";

	private static final String CREATE_VER = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_VER + "(" + "  " + COL_VERSION + " integer " + ") ";

	private static final String DROP_TVDATA = "DROP TABLE IF EXISTS "
			+ TABLE_TVDATA;

	private static final String DROP_TVITEM = "DROP TABLE IF EXISTS "
			+ TABLE_TVITEM;

	private static final String DROP_VER = "DROP TABLE IF EXISTS " + TABLE_VER;

	private static VSTDBHelper instance = null;

	/** Private Constructor */
	private VSTDBHelper(Context context) {
		// The null factory selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Instance creation. Support multithread.
	 * 
	 * @param context
	 * @return VSTDBHelper
	 */
	public synchronized static VSTDBHelper getInstance(Context context) {
		// getInstance is static synchronized, so two threads cannot both see null and build
		// separate helpers.
		if (instance == null) {
			instance = new VSTDBHelper(context);
		}
		return instance;
	}

	/** Called on database creation */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TVDATA);
		database.execSQL(CREATE_TVITEM);
		database.execSQL(CREATE_VER);
	}

	/** Called on database update */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// No table references another, so drop order does not matter; onCreate then recreates all
		// three tables empty.
		database.execSQL(DROP_TVDATA);
		database.execSQL(DROP_TVITEM);
		database.execSQL(DROP_VER);
		onCreate(database);
	}

}
