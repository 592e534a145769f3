/*
 * Binds app-store catalogue entries to rows showing an icon, name, size, version and update date,
 * plus an action button. Callers push in three lists: the entries through setAppList, which
 * appends, and the downloads in progress and installed apps, which replace their previous
 * contents. getView picks open, progress or install for each entry by package name. An install
 * click starts the download request and inserts a placeholder download, so the row switches to
 * progress at once.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.apkmanager.ApkInstatlledInfo;
import com.zalletia.apkmanager.AppStoreDownload;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.belnenex.znyy.model.appsOverview;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * @ClassName: AppStoreListAdapter
 * @Description: 应用商店列表数据适配器
 * 
 */
public class AppStoreListAdapter extends BaseAdapter {

	/**
	 * Entries accumulate across setAppList calls; nothing in this adapter removes them.
	 */
	List<appsOverview> appList = new ArrayList<appsOverview>();
	private FinalBitmap imageLoader;
	private Context context;
	/**
	 * Package-private and also written by the install click, which adds placeholder entries;
	 * setDownloadingApks discards those along with everything else.
	 */
	ArrayList<AppStoreDownload> downloadingApks = new ArrayList<AppStoreDownload>();
	private ArrayList<ApkInstatlledInfo> installedApks = new ArrayList<ApkInstatlledInfo>();

	/**
	 * Opens an installed app by package name when its button is clicked.
	 */
	CommandHanler commandHandler;

	/**
	 * The application context is cast to ContextApp, so it must be one; the image loader is given
	 * the default poster drawable.
	 */
	public AppStoreListAdapter(Context context) {
		super();
		this.context = context;
		ContextApp app = (ContextApp) this.context.getApplicationContext();

		commandHandler = new CommandHanler(app);
		imageLoader = UIUtil.createImageLoader(context, R.drawable.shafa_posters_default);
	}

	/**
	 * 判断是否存在下载列表中
	 * 
	 * @param package_name
	 * @return 下载中的应用，不存在时返回null
	 */
	private AppStoreDownload getDownloadingApk(String package_name) {
		// Returns the first entry with an equal package name, or null when none matches.
		for (AppStoreDownload apk : downloadingApks) {
			if (apk.getPackage_name().equals(package_name))
				return apk;
		}
		return null;
	}

	/**
	 * 对文件大小的格式化
	 * 
	 * @param size
	 * @return 格式化后的文件大小
	 */
	private static String formatSize(long size) {
		StringBuilder builder = new StringBuilder();
		// Same tiers as the search adapter: rounding can reach the next unit's size, so 1048575
		// bytes gives 1023.999 rounded to 1024.0KB.
		if (size < 1024) {
			builder.append(String.valueOf(size));
			builder.append("B");
		} else if (size < 1024 * 1024) {
			builder.append(String.format("%.1f", size / 1024.0));
			builder.append("KB");
		} else if (size < 1024 * 1024 * 1024) {
			builder.append(String.format("%.2f", size / (1024.0 * 1024.0)));
			builder.append("MB");
		} else if (size < 1024l * 1024 * 1024 * 1024) {
			builder.append(String.format("%.3f", size / (1024.0 * 1024.0 * 1024.0)));
			builder.append("GB");
		} else {
			builder.append(String.format("%.4f", size / (1024.0 * 1024.0 * 1024.0 * 1024.0)));
			builder.append("TB");
		}
		return builder.toString();
	}

	/**
	 * 开始下载
	 * 
	 * @param item
	 */
	private void startDownload(appsOverview item) {
		// Fire-and-forget request; the callback only logs a non-null result and never touches the
		// rows.
		AjaxParams params = AppStoreURLManager.getDownloadParams(item.getDownload_url(), item.getPackage_name());
		ZNYYAPI request = new ZNYYAPI(params);
		new ZNYYNetworkAsyncTask(context, 65, request, new OnNetworkResult() {
			@Override
			public void onLoadStart() {
			}

			@Override
			public void onResult(Object retObj) {

				if (retObj != null) {
					LogUtil.logError("download begin");
				}
			}
		}).execute();
	}
	
	/**
	 * 已安装列表中是否存在
	 * 
	 * @param package_name
	 * @return 已安装的应用，不存在时返回null
	 */
	private ApkInstatlledInfo getInstalledApk(String package_name) {
		// Linear scan by package name; null when the app is not in the installed snapshot.
		for (ApkInstatlledInfo apk : installedApks) {
			if (apk.getPackage_name().equals(package_name))
				return apk;
		}
		return null;
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so appended entries keep their ids while earlier ones stay in
		// place.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppStoreViewHolder viewHolder;
		// The version and update-time views are looked up only on inflation and reused through the
		// holder afterwards.
		if (convertView == null) {
			viewHolder = new AppStoreViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(R.layout.appstore_listitem, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.appstore_app_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_store_app_name);
			viewHolder.size = (TextView) convertView.findViewById(R.id.tv_store_app_size);
			viewHolder.version = (TextView) convertView.findViewById(R.id.tv_store_app_version);
			viewHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_store_app_update_time);
			viewHolder.action = (Button) convertView.findViewById(R.id.btAction);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppStoreViewHolder) convertView.getTag();
		}
		// Resets the state a recycled button carries before the branches decide its label.
		viewHolder.action.setEnabled(true);
		viewHolder.action.setText("安装");
		appsOverview item = appList.get(position);
		AppStoreDownload downloadingApk = getDownloadingApk(item.package_name);
		// Installed is checked before downloading, so an installed package always offers open.
		if (getInstalledApk(item.package_name) != null) {
			viewHolder.action.setText("打开");
			// The listener reads the package from the tag at click time rather than capturing this
			// row's item.
			viewHolder.action.setTag(item.package_name);
			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commandHandler.openApp((String) v.getTag());
				}
			});
		} else if (downloadingApk != null) {
			// Integer percent, truncated: the placeholder of 0 of 1 bytes gives 0 * 100 / 1 = 0,
			// shown as 0%.
			long percent = downloadingApk.getBytesDownloadedSoFar() * 100 / downloadingApk.getTotalSizeBytes();
			viewHolder.action.setEnabled(false);
			viewHolder.action.setText(percent + "%");
		} else {
			// The position is stored as an Integer tag and cast back in the listener.
			viewHolder.action.setTag(position);
			viewHolder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int itemPosition = (Integer) v.getTag();
					appsOverview item = appList.get(itemPosition);
					startDownload(item);

					// A placeholder download of 0 of 1 bytes. notifyDataSetChanged rebinds the
					// row, which now takes the downloading branch and shows 0%, disabled. A total
					// of 1 rather than 0 keeps the division defined.
					AppStoreDownload download = new AppStoreDownload();
					download.setBytesDownloadedSoFar(0);
					download.setTotalSizeBytes(1);
					download.setPackage_name(item.getPackage_name());
					downloadingApks.add(download);
					notifyDataSetChanged();
				}

			});
		}
		imageLoader.display(viewHolder.icon, item.icon);
		viewHolder.name.setText(item.title);
		viewHolder.size.setText(formatSize(item.getFile_size()));
		// Both views are made visible on every bind and filled through the format patterns in the
		// string resources.
		viewHolder.version.setVisibility(View.VISIBLE);
		viewHolder.version.setText(String.format(context.getString(R.string.version_name), item.getVersion_name()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// The update time is in seconds; the cast to long happens before the multiply by 1000,
		// which gives the milliseconds Date expects. The date is then formatted in the default
		// time zone.
		long time = (long) item.getUpdate_time() * 1000;
		String updateTimeStr = formatter.format(new Date(time));
		viewHolder.updateTime.setVisibility(View.VISIBLE);
		viewHolder.updateTime.setText(String.format(context.getString(R.string.update_time), updateTimeStr));
		return convertView;
	}

	/**
	 * Appends instead of replacing, so passing the same data twice shows every entry twice; a null
	 * list throws.
	 */
	public void setAppList(List<appsOverview> appList) {
		this.appList.addAll(appList);
		notifyDataSetChanged();
	}

	/**
	 * Replaces every download, placeholders included; null leaves the list empty before the
	 * redraw.
	 */
	public void setDownloadingApks(ArrayList<AppStoreDownload> downloadingApks) {
		this.downloadingApks.clear();
		if (downloadingApks != null)
			this.downloadingApks.addAll(downloadingApks);
		notifyDataSetChanged();
	}

	/**
	 * Null clears the installed snapshot; the redraw turns matched rows into open buttons.
	 */
	public void setInstalledApks(ArrayList<ApkInstatlledInfo> installedApks) {
		this.installedApks.clear();
		if (installedApks != null)
			this.installedApks.addAll(installedApks);
		notifyDataSetChanged();
	}
}
