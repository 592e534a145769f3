/*
 * Binds app-store search results to list rows, each showing an icon, name, formatted size,
 * description and one action button. Callers push in three lists: the results through setAppList,
 * and the downloads in progress and the installed apps through setDownloadingApks and
 * setInstalledApks. Each setter copies into the adapter's own list and redraws. getView matches
 * each result's package name against the installed and downloading lists to choose the button:
 * open the app, show download progress, or start a download through a network task.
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
import com.belnenex.znyy.model.appDetails;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * @ClassName: AppSearchListAdapter
 * @Description: 应用商店搜索列表数据适配器
 * 
 */
public class AppSearchListAdapter extends BaseAdapter {

	/**
	 * setAppList clears and refills this list rather than swapping the reference.
	 */
	List<appDetails> appList = new ArrayList<appDetails>();
	private FinalBitmap imageLoader;
	private Context context;
	/**
	 * Refreshed only by setDownloadingApks and searched by package name while binding rows.
	 */
	private ArrayList<AppStoreDownload> downloadingApks = new ArrayList<AppStoreDownload>();
	private ArrayList<ApkInstatlledInfo> installedApks = new ArrayList<ApkInstatlledInfo>();

	/**
	 * Launches an installed app by package name when its open button is clicked.
	 */
	CommandHanler commandHandler;

	/**
	 * The application context must be a ContextApp, because it is cast to build the command
	 * handler; the image loader is given the default poster drawable.
	 */
	public AppSearchListAdapter(Context context) {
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
		// Linear scan that returns the first match, so with duplicate package names the earliest
		// entry's progress is shown.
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
		// Each tier divides by the next power of 1024 and shows one more decimal place: 1023 gives
		// 1023B, 1536 gives 1.5KB, 5242880 gives 5.00MB. String.format uses the default locale, so
		// the decimal separator may be a comma.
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
	private void startDownload(appDetails item) {
		// Builds the request from the item's download URL and package name and runs it
		// asynchronously. The callback only logs when a result object arrives, so progress reaches
		// the rows only through later setDownloadingApks calls.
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
		for (ApkInstatlledInfo apk : installedApks) {
			if (apk.getPackage_name().equals(package_name))
				return apk;
		}
		return null;
	}
	
	/**
	 * Empties only the results; the downloading and installed lists are kept.
	 */
	public void clear() {
		appList.clear();
		notifyDataSetChanged();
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
		// Ids are positions, so they change whenever the results are replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppSearchViewHolder viewHolder;
		// Inflates only when no recycled view is given, keeping the looked-up views in a holder
		// stored as the row's tag; the description is made visible once, at inflation.
		if (convertView == null) {
			viewHolder = new AppSearchViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(R.layout.appstore_listitem, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.appstore_app_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_store_app_name);
			viewHolder.size = (TextView) convertView.findViewById(R.id.tv_store_app_size);
			viewHolder.details = (TextView) convertView.findViewById(R.id.tv_store_app_details);
			viewHolder.details.setVisibility(View.VISIBLE);
			viewHolder.action = (Button) convertView.findViewById(R.id.btAction);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppSearchViewHolder) convertView.getTag();
		}
		// A recycled row keeps its previous button state, so the enabled flag and the install
		// label are reset before a branch below applies.
		viewHolder.action.setEnabled(true);
		viewHolder.action.setText("安装");
		appDetails item = appList.get(position);
		AppStoreDownload downloadingApk = getDownloadingApk(item.package_name);

		// The installed check comes first, so a package that is both installed and downloading
		// shows the open button.
		if (getInstalledApk(item.package_name) != null) {
			viewHolder.action.setText("打开");
			// The package name rides in the button tag and the listener reads it at click time, so
			// a recycled button opens the package of the row it now shows.
			viewHolder.action.setTag(item.package_name);
			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commandHandler.openApp((String) v.getTag());
				}
			});

		} else if (downloadingApk != null) {
			// Truncated integer percent in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 =
			// 25, shown as 25%. The disabled button ignores clicks, so any listener left from an
			// earlier row does not run.
			long percent = downloadingApk.getBytesDownloadedSoFar() * 100 / downloadingApk.getTotalSizeBytes();
			viewHolder.action.setEnabled(false);
			viewHolder.action.setText(percent + "%");
		} else {
			// Here the tag holds an Integer position, which the listener casts back; each branch
			// sets its tag and listener together, so the cast matches the branch.
			viewHolder.action.setTag(position);
			viewHolder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int itemPosition = (Integer) v.getTag();
					appDetails item = appList.get(itemPosition);
					startDownload(item);
					// The button shows 0% immediately, but the next rebind resets it to install
					// unless setDownloadingApks has reported the package by then.
					Button btn = (Button) v;
					btn.setEnabled(false);
					btn.setText("0%");
				}

			});
		}
		if (appList.size() > 0) {
			imageLoader.display(viewHolder.icon, item.icon);
			viewHolder.name.setText(item.title);
			viewHolder.size.setText(formatSize(item.getFile_size()));
			viewHolder.details.setText(item.getDescription());
		}
		return convertView;
	}

	/**
	 * Copies the caller's list, so later changes to it do not reach the adapter until it is set
	 * again; a null list throws on addAll.
	 */
	public void setAppList(List<appDetails> appList) {
		this.appList.clear();
		this.appList.addAll(appList);
		notifyDataSetChanged();
	}

	/**
	 * A null argument just empties the list. Either way the rows redraw, so progress and button
	 * states are recomputed.
	 */
	public void setDownloadingApks(ArrayList<AppStoreDownload> downloadingApks) {
		this.downloadingApks.clear();
		if (downloadingApks != null)
			this.downloadingApks.addAll(downloadingApks);
		notifyDataSetChanged();
	}
	
	/**
	 * Null clears the list; after the redraw, matched packages show the open button.
	 */
	public void setInstalledApks(ArrayList<ApkInstatlledInfo> installedApks) {
		this.installedApks.clear();
		if (installedApks != null)
			this.installedApks.addAll(installedApks);
		notifyDataSetChanged();
	}
}
