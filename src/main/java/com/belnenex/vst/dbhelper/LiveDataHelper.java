/*
 * Reads live-channel data out of vst.db through the shared VSTDBHelper singleton. One lazily built
 * instance serves all callers. Each of its readers opens a readable database, walks a full-table
 * cursor into model objects, then closes both the cursor and the database. Only getTVList keeps
 * its results in a field and hands that same list back on later calls; getChannels and getVersion
 * query afresh every time.
 */
package com.belnenex.vst.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.vst.model.LiveChannel;
import com.belnenex.vst.model.LiveChannelInfo;

import java.util.ArrayList;

public class LiveDataHelper{
	
	private static final String TAG = LiveDataHelper.class.getSimpleName();
	
	private SQLiteDatabase database;
	private SQLiteOpenHelper dbHelper;
	
	private static LiveDataHelper instance = null;
	
	/**
	 * Cache filled by getTVList. It is handed out directly, so every caller shares this one list
	 * and can alter it.
	 */
	private ArrayList<LiveChannelInfo> liveChannelInfos = new ArrayList<LiveChannelInfo>();
	
	/**
	 * The context is used only to obtain the VSTDBHelper singleton. Once either singleton exists,
	 * later contexts are ignored.
	 */
	private LiveDataHelper(Context context){
		 dbHelper = VSTDBHelper.getInstance(context);
	}
	
	public synchronized static LiveDataHelper getInstance(Context context){
		if(instance == null){
			instance = new LiveDataHelper(context);
		}
		return instance;
	}
	
	public synchronized ArrayList<LiveChannel> getChannels(){
        LogUtil.logInfo("getChannels list");
		ArrayList<LiveChannel> liveChannels = new ArrayList<LiveChannel>();
		// Closing this database at the end means the next getReadableDatabase call on the shared
		// helper reopens a connection.
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(VSTDBHelper.TABLE_TVITEM, null, null, null, null, null, null);
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				LiveChannel liveChannel = new LiveChannel();
				liveChannel.setVst_id(cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_ID)));
				liveChannel.setVst_num(cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_NUM)));
				liveChannel.setVst_name(cursor.getString(cursor.getColumnIndex(VSTDBHelper.COL_NAME)));

                LogUtil.logInfo("addd channel " + liveChannel.getVst_name());
				liveChannels.add(liveChannel);
			}
		}
		cursor.close();
		database.close();
		return liveChannels;
	}
	
	/* 频道列表只从数据库读取一次，之后返回缓存 */
	public synchronized ArrayList<LiveChannelInfo> getTVList(){
		// Only a non-empty list counts as cached, so an empty vst_tvdata table is queried again on
		// every call.
		if(liveChannelInfos.size()>0){
			return liveChannelInfos;
		}else{
	        LogUtil.logInfo("getchannl list");
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			Cursor cursor = database.query(VSTDBHelper.TABLE_TVDATA, null, null, null, null, null, null);
			if(cursor.getCount()>0){
				while(cursor.moveToNext()){
					LiveChannelInfo info = new LiveChannelInfo();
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
					// For example, "a%0Ab" gives [a, b] and "a#b" gives [a, b]. With neither
					// separator, the whole string becomes a single URL.
					if(list.contains("%0A")){
						info.urls = list.split("%0A");
					}else{
						info.urls = list.split("#");
					}
					
                    LogUtil.logInfo("addd tv " + info.title);
					liveChannelInfos.add(info);
				}
			}
			cursor.close();
			database.close();
			return liveChannelInfos;
		}	
	}
	
	public int getVersion(){
		// This default is returned when vst_ver has no rows. With several rows, the last one read
		// wins.
		int version = 1;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(VSTDBHelper.TABLE_VER, null, null, null, null, null, null);
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				version = cursor.getInt(cursor.getColumnIndex(VSTDBHelper.COL_VERSION));
			}
		}
		cursor.close();
		database.close();
		return version;
	}

}
