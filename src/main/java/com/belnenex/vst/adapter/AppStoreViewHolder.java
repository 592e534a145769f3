/*
 * Holds one catalogue row's views, including the version and update-time text, so recycled rows
 * are rebound without new lookups; it is stored as the row's tag.
 */
package com.belnenex.vst.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppStoreViewHolder {
	final AppStoreListAdapter adapter;
	ImageView icon;// 图标
	TextView name;// 应用名称
	TextView size;// 安装包大小
	TextView version;// 版本号
	TextView updateTime;// 更新时间
	Button action;

	AppStoreViewHolder(AppStoreListAdapter adapter) {
		this.adapter = adapter;
	}
}
