/*
 * Adapts the AppInfoHelper's app list to list rows. It keeps a reference to the helper's appInfos
 * list, so the count and rows follow that list's current contents. Each row is inflated once from
 * the appitem layout with an AppItemHolder in its tag, and every bind decodes the app's icon again
 * and sets its name.
 */
package com.zalletia.belnenex.tvremote;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mmxcanvasplus.R;

import java.util.ArrayList;

class AppsAdapter extends BaseAdapter{

	final AppsHelperActivity activity;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AppInfoHelper.Appinfo> apps;
	AppsAdapter(AppsHelperActivity activity,AppInfoHelper helper,Context context)
	{
		this.activity = activity;
		this.context = context;
		apps = helper.appInfos;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return apps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AppItemHolder holder;
		
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.appitem, null);
			holder = new AppItemHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.appstore_app_icon);
			holder.name = (TextView)convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries the holder stored when it was inflated.
			holder = (AppItemHolder)convertView.getTag();
		}
		
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
				AppsHelperActivity.decodeIconFor(activity,apps.get(position).icon));

		holder.icon.setBackgroundDrawable(drawable);
		holder.name.setText(apps.get(position).appName);
		return convertView;
	}

}
