/*
 * Renders each search hit as a row showing its 1-based number, the channel name and the channel
 * logo, using the channel list and image loader of the parent adapter.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.model.channel;
import com.mmxcanvasplus.R;
import com.zalletia.utils.PinyinUtils;

import java.util.ArrayList;

/** The channels that a search found, as a list: a number, the channel's logo and its name. */
public class ChannelSearchListAdapter extends ChannelListAdapter {
	public ChannelSearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelSearchListHolder holder;
		if (convertView == null) {
			// Views are looked up once for each inflated row and kept in a holder in the row's
			// tag, so a recycled row skips the lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_list_search_item, null);
			holder = new ChannelSearchListHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.channel_name_0);
			holder.button = (Button) convertView.findViewById(R.id.xuhao);
			holder.icon = (ImageView) convertView.findViewById(R.id.channel_icon);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ChannelSearchListHolder) convertView.getTag();
		}
		channel channel = channels.get(position);
		holder.title.setText(channel.getName());
		holder.button.setText("" + (position + 1));
		// The logo path comes from the channel name; an empty path sets the default logo, which
		// also replaces a logo left on a recycled row.
		String url = UIUtil.getChannelIconPath(channel.getName());
		if (PinyinUtils.isNotEmpty(url)) {
			imageLoader.display(holder.icon, url);
		} else {
			holder.icon.setImageResource(R.drawable.channel_default);
		}
		return convertView;
	}

	public void setSearchList(ArrayList<channel> list) {
		// A null search result becomes an empty list, so the list shows no rows.
		setChannelList(list == null ? new ArrayList<channel>() : list);
		notifyDataSetChanged();
	}
}
