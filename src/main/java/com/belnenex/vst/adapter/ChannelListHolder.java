/*
 * Holds two text views and a logo image alongside the ChannelListAdapter fixed at construction.
 */
package com.belnenex.vst.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelListHolder {
	TextView name;
	TextView number;
	ImageView logo;

	final ChannelListAdapter adapter;

	ChannelListHolder(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}
}
