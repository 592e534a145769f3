/*
 * Bundles a title label, a button and two image views with the ChannelSearchListAdapter fixed when
 * constructed.
 */
package com.belnenex.vst.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelSearchListHolder {
	TextView title;
	Button button;
	ImageView icon;
	ImageView arrow;
	
	final ChannelSearchListAdapter adapter;

	ChannelSearchListHolder(ChannelSearchListAdapter adapter) {
		this.adapter = adapter;
	}
}
