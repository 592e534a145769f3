/*
 * Caches one list row's name text and selection icon so getView can reuse rows without looking
 * views up again.
 */
package com.belnenex.device;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final DeviceListAdapter adapter;
    TextView nameView;
    ImageView selectedIcon;

    ViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
