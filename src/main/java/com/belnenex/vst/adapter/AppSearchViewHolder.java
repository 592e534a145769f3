/*
 * Holds one search-result row's views so the adapter can rebind recycled rows without looking them
 * up again; it is stored as the row's tag.
 */
package com.belnenex.vst.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppSearchViewHolder {
	final AppSearchListAdapter adapter;
	ImageView icon;// 图标
	TextView name;// 应用名称
	TextView size;// 安装包大小
	TextView details;// 简介
	Button action;

	AppSearchViewHolder(AppSearchListAdapter appSearchListAdapter) {
		adapter = appSearchListAdapter;
	}
}
