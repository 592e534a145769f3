/*
 * Manages a separate mychannel.db that holds one vst_tvdata table with the same column layout as
 * the one in vst.db, and reads every row back as LiveChannelInfo objects. A lazily created
 * singleton owns the connection. getChannelList opens a readable database on each call, copies
 * every row, then closes the cursor and database, keeping no cache.
 */
package com.belnenex.vst.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.vst.model.LiveChannelInfo;

import java.util.ArrayList;

public class VSTMyChannelDBHelper extends SQLiteOpenHelper {

	private static VSTMyChannelDBHelper instance = null;

	private Context context;

	private static final String TAG = VSTMyChannelDBHelper.class.getSimpleName();

	/**
	 * This is a different file from vst.db, so the LiveBiz download that overwrites vst.db leaves
	 * these rows untouched.
	 */
	public static final String DATABASE_NAME = "mychannel.db";

	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade, which drops vst_tvdata and recreates it
	 * empty.
	 */
	public static final int DATABASE_VERSION = 1;
	
    public static final String TABLE_TVDATA = "vst_tvdata";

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
	
	/**
	 * Same column layout as vst_tvdata in VSTDBHelper, which is why getChannelList can read it
	 * with VSTDBHelper's column constants.
	 */
	private static final String CREATE_TVDATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_TVDATA + "(" + "  " + COL_VID + " varchar(12), " + " "
			+ COL_NUM + " integer ," + COL_CAT + " text ," + COL_STATUS
			+ " integer , " + COL_TITLE + " varchar(64), " + COL_EPGID
			+ " integer , " + COL_EPGCODE + " varchar(64) , " + COL_AREA
			+ " varchar(32) , " + COL_QXD + " varchar(32) , " + COL_BACKID
			+ " integer , " + COL_URLLIST + " text " + ") ";
	
	private static final String DROP_TVDATA = "DROP TABLE IF EXISTS "
			+ TABLE_TVDATA;

	/** Private Constructor */
	private VSTMyChannelDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Returns a new list on each call. An empty table gives an empty list, not null.
	 */
	public synchronized ArrayList<LiveChannelInfo> getChannelList(){
		
			ArrayList<LiveChannelInfo> liveChannelInfos = new ArrayList<LiveChannelInfo>();

			SQLiteDatabase database = getReadableDatabase();
			// Queries all columns with no filter or sort, so rows come back in whatever order
			// SQLite scans them.
			Cursor cursor = database.query(VSTMyChannelDBHelper.TABLE_TVDATA, null, null, null, null, null, null);
			if(cursor.getCount()>0){
				while(cursor.moveToNext()){
					LiveChannelInfo info = new LiveChannelInfo();
					// The column names come from VSTDBHelper, and they match this class's own COL_
					// constants string for string.
					info.backId = cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_BACKID));
					info.num = cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_NUM));
					info.epgId = cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_EPGID));
					info.status = cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_STATUS));
					info.vid = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_VID));
					info.area = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_AREA));
					info.cat = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_CAT));
					info.epgCode = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_EPGCODE));
					info.qxd = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_QXD));
					info.title = cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_TITLE));
					String list =  cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_URLLIST));
					// A stored list such as "u1%0Au2" splits into two URLs. Without %0A it is
					// split on #, and a list with neither stays one element.
					if(list.contains("%0A")){
						info.urls = list.split("%0A");
					}else{
						info.urls = list.split("#");
					}
					
                    LogUtil.logInfo("addd channel " + info.title);
					liveChannelInfos.add(info);
				}
			}
			cursor.close();
			// Closing makes the next getReadableDatabase call reopen the file.
			database.close();
			return liveChannelInfos;
		
	}
	
	/**
	 * Instance creation. Support multithread.
	 * 
	 * @param context
	 * @return VSTMyChannelDBHelper
	 */
	public synchronized static VSTMyChannelDBHelper getInstance(Context context) {
		if (instance == null) {
			// Later calls ignore their context argument and return this first instance.
			instance = new VSTMyChannelDBHelper(context);
		}
		return instance;
	}

	/** Called on database creation */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TVDATA);
	}

	/** Called on database update */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Any schema version change discards stored rows, because the table is dropped before
		// onCreate rebuilds it.
		database.execSQL(DROP_TVDATA);

		onCreate(database);
	}



}
