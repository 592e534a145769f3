/*
 * Grid cell holder that caches the icon, label and delete button views so recycled cells skip
 * repeated lookups.
 */
package com.zalletia.ecloudbrowser;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SiteHolder {
    TextView label;
    ImageView image;
    ImageButton deleteButton;

    final SitesAdapter owner;

    public SiteHolder(SitesAdapter sitesAdapter){
        owner = sitesAdapter;
    }

}
