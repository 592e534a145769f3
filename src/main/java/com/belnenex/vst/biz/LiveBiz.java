/*
 * Downloads a gzip-compressed SQLite file, unpacks it over the app's vst.db and reads the channel
 * rows back through LiveDataHelper. Any exception is printed and yields null, as does a null
 * download.
 */
package com.belnenex.vst.biz;

import android.content.Context;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.vst.dbhelper.LiveDataHelper;
import com.belnenex.vst.dbhelper.VSTDBHelper;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.LiveChannelInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class LiveBiz {
	
	private static final String LIST_URL = "http://live.91vst.com/list.vst?ver=1";

	/* 下载 gzip 压缩的频道数据库并解压到 vst.db，然后读取频道列表 */
	public static ArrayList<LiveChannelInfo> updateLiveChannels(Context context) {
		ArrayList<LiveChannelInfo> list = null;
		byte[] version = null;
		try {
			version = HttpUtils.getBytes(Hosts.resolve(LIST_URL), null, null);
			if(version != null){
				// The parent directory of getDatabasePath is created first, since FileOutputStream
				// cannot open a file inside a missing directory.
				File file = context.getDatabasePath(VSTDBHelper.DATABASE_NAME).getParentFile();
				if(!file.exists()){
					file.mkdir();
				}
				file = context.getDatabasePath(VSTDBHelper.DATABASE_NAME);
				if (!file.exists()) {
					file.createNewFile();
				}
				InputStream in = new ByteArrayInputStream(version);
				GZIPInputStream gzinput = new GZIPInputStream(in);
				// Overwrites the whole file: the decompressed bytes replace whatever vst.db held,
				// copied 4096 bytes at a time.
				FileOutputStream output = new FileOutputStream(file);
				byte[] buff = new byte[4096];
				int length;
				while ((length = gzinput.read(buff)) != -1) {
					output.write(buff, 0, length);
				}
				gzinput.close();
				output.flush();
				output.close();
				LiveDataHelper helper = LiveDataHelper.getInstance(context);
				LogUtil.logInfo("channel test5 ");
				// getTVList returns its cache once it is filled. After an earlier non-empty read,
				// this gives that earlier list rather than rows from the new file.
				list = helper.getTVList();
			}else{
				LogUtil.logInfo("get live channel info error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
