/*
 * Feeds OnlineEntry items into a list, inflating or reusing a row view for each position and
 * filling in its thumbnail and title.
 */
package com.zalletia.ecloudbrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.utils.BaseListAdapter;
import com.zalletia.utils.OnlineEntry;
import com.mmxcanvasplus.R;

class OnlineAdapter extends BaseListAdapter<OnlineEntry>
{
	final OnlineFragment	fragment;

	public OnlineAdapter(OnlineFragment owner, Context ctx)
	{
		// Starts on the shared static ITEMS list; OnlineFragment later swaps the content in with
		// setItems.
		super(ctx, OnlineFragment.ITEMS);
		this.fragment = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// get data item
		final OnlineEntry item = getItem(position);

		if (convertView == null)
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.fragment_online_item, null);

		// set thumbnail
		ImageView iv = (ImageView) convertView.findViewById(R.id.thumbnail);
		// Reused rows may still carry an old icon, so entries without a positive resource id clear
		// it explicitly.
		if (item.iconResId > 0)
			iv.setImageResource(item.iconResId);
		else
			iv.setImageDrawable(null);

		// set title text
		TextView text = (TextView) convertView.findViewById(R.id.title);
		text.setText(item.title);

		return convertView;
	}
}
