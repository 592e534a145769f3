/*
 * Caches one app row's icon and name views, with the adapter that created them, for reuse across
 * binds.
 */
package com.zalletia.belnenex.tvremote;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder 
{

	final AppsAdapter adapter;

	ImageView icon;
	TextView name;

	AppItemHolder(AppsAdapter adapter) {
		this.adapter = adapter;
	}

}
