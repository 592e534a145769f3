package com.zalletia.belnenex;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the graphical items for each image file item.
 */
class ImageAdapterViewHolder {

    /**
     * The item image.
     */
    ImageView thumbView;

    /**
     * The item name.
     */
    TextView nameView;

    /**
     * The item size.
     */
    TextView sizeView;

    /**
     * The Adapter of this holder.
     */
    final ImageAdater adapter;

    /**
     * @param adapter The adapter of this ViewHolder
     */
    ImageAdapterViewHolder(ImageAdater adapter) {

        // Only the adapter is fixed at construction; thumbView, nameView and sizeView stay null
        // until the row assigns them.
        this.adapter = adapter;
    }

}
