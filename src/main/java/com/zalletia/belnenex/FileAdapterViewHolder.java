package com.zalletia.belnenex;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the graphical items for each file item.
 */
class FileAdapterViewHolder {

        /**
         * The item image.
         */
        ImageView thumbView;

        /**
         * The item name.
         */
        TextView nameView;

        /**
         * The Adapter of this holder.
         */
        final FileAdater adapter;

        /**
         * @param adapter The adapter of this ViewHolder
         */
        FileAdapterViewHolder(FileAdater adapter) {

            // Only the adapter is fixed at construction; thumbView and nameView stay null until
            // the row assigns them.
            this.adapter = adapter;
        }

}
