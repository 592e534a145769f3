/*
 * Tag holder that keeps one grid cell's poster, badge and title views, filled in by
 * VideoInfoAdapter.getView.
 */
package com.belnenex.znyy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MovieViewHolder {
    ImageView poster;
    ImageView superHdIcon;
    TextView nameText;

    final VideoInfoAdapter adapter;

    MovieViewHolder(VideoInfoAdapter adapter) {
        this.adapter = adapter;
    }

}
