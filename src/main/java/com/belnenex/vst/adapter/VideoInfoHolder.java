/*
 * Groups a title label and two image views with its fixed VideoInfoAdapter owner.
 */
package com.belnenex.vst.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoInfoHolder {
	TextView title;
	ImageView thumbnail;
	ImageView icon;
	
	final VideoInfoAdapter adapter;

	VideoInfoHolder(VideoInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
