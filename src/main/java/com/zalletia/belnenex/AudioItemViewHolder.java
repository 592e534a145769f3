package com.zalletia.belnenex;

import android.widget.ImageView;
import android.widget.TextView;

class AudioItemViewHolder {

    ImageView iconView; // the icon image of the list item
    TextView nameView; // the file name textView of the list item
    final AudioListAdapter adapter;

    /**
     * Visible only on the row whose position equals the player's current index.
     */
    ImageView playingIcon;

    AudioItemViewHolder(AudioListAdapter adapter) {

        this.adapter = adapter;
    }

}
