/*
 * Pairs a title label and a button with the VideoSearchListAdapter set at construction.
 */
package com.belnenex.vst.adapter;

import android.widget.Button;
import android.widget.TextView;

class VideoSearchListHolder {
	TextView title;
	Button button;
	
	final VideoSearchListAdapter adapter;

	VideoSearchListHolder(VideoSearchListAdapter adapter) {
		this.adapter = adapter;
	}
}
