/*
 * Shows live channels as rows with a name and a logo found by channel name; the number view in the
 * layout is hidden on every bind.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.model.channel;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ChannelListAdapter extends BaseAdapter {
	/**
	 * Filled only through setChannelList, which copies the given list into this one.
	 */
	ArrayList<channel>	channels	= new ArrayList<channel>();
	FinalBitmap			imageLoader;
	Context				context;

	public ChannelListAdapter(Context context) {
		super();
		this.context = context;
		this.imageLoader = UIUtil.createImageLoader(context,
				R.drawable.channel_default);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		channel channel = channels.get(position);
		ChannelListHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_channel_list_item, null);
			holder = new ChannelListHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.channel_name_0);
			holder.number = (TextView) convertView.findViewById(R.id.channel_name_1);
			holder.logo = (ImageView) convertView.findViewById(R.id.channel_icon);
			convertView.setTag(holder);
		} else {
			holder = (ChannelListHolder) convertView.getTag();
		}
		holder.name.setText(channel.getName());
		// Hidden on every bind, so a recycled row never shows a number.
		holder.number.setVisibility(View.GONE);
		String url = UIUtil.getChannelIconPath(channel.getName());
		// With no icon path, the default drawable is set directly, which also replaces a logo left
		// over from a recycled row.
		if (PinyinUtils.isNotEmpty(url)) {
			imageLoader.display(holder.logo, url);
		} else {
			holder.logo.setImageResource(R.drawable.channel_default);
		}
		return convertView;
	}

	/**
	 * Replaces the channels without notifying observers, so the list redraws only once the caller
	 * notifies the adapter or sets it again.
	 */
	public void setChannelList(ArrayList<channel> channels) {
		this.channels.clear();
		this.channels.addAll(channels);
	}

}
