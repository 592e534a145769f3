/*
 * Groups one list row's icon, name and two button views with the AppAdapter it belongs to.
 */
package com.zalletia.belnenex.tvremote;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppListHolder
{

	final AppAdapter  adapter;
	
	ImageView icon;
	TextView name;
	Button firstButton;
	Button secondButton;
	
	AppListHolder(AppAdapter adapter)
	{
		this.adapter = adapter;
	}
}
