/*
 * Holds one ImageView for AppDetailActivity.ImageAdapter, together with a reference to that
 * adapter.
 */
package com.belnenex.vst.activity;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView imageView;
    final AppDetailActivity.ImageAdapter adapter;

    ImageViewHolder(AppDetailActivity.ImageAdapter adapter) {
        this.adapter = adapter;
    }

}
