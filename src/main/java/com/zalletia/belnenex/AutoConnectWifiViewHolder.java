package com.zalletia.belnenex;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the graphical items for each wifi item.
 */
class AutoConnectWifiViewHolder {

    /**
     * The view fields start null and are assigned after construction; only the activity is fixed
     * here.
     */
    ImageView iconView;

    ImageView lockIcon;

    TextView nameView;

    /**
     * The activity of this holder.
     */

    final AutoConnectWifiActivity activity;

    /**
     * @param activity The activity of this holder.
     */
    AutoConnectWifiViewHolder(AutoConnectWifiActivity activity) {
      
        this.activity = activity;
    }

}
