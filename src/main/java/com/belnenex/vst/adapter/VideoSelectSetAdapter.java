/*
 * Renders each movie source from the paging base class's items as a radio button labelled with the
 * source's name.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.belnenex.znyy.model.moviesource;
import com.mmxcanvasplus.R;
import com.paging.gridview.PagingBaseAdapter;

public class VideoSelectSetAdapter extends PagingBaseAdapter<moviesource> {
	private Context context;

	public VideoSelectSetAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoSelectSetHolder holder;
		if (convertView == null) {
			holder = new VideoSelectSetHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vediodetail_rb, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.set);
			convertView.setTag(holder);
		} else {
			holder = (VideoSelectSetHolder) convertView.getTag();
		}
		moviesource item = items.get(position);
		// Only the label is set here; this method does not touch the button's checked state.
		holder.radioButton.setText(item.getName());
		return convertView;
	}

}
