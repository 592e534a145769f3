/*
 * Keeps one radio button and the VideoSelectSetAdapter given at construction.
 */
package com.belnenex.vst.adapter;

import android.widget.RadioButton;

class VideoSelectSetHolder {
	RadioButton radioButton;
	final VideoSelectSetAdapter adapter;
	VideoSelectSetHolder(VideoSelectSetAdapter adapter) {
		this.adapter = adapter;
	}
}
