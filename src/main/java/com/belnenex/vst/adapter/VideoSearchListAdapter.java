/*
 * Lists video search results as numbered rows: a title plus a button whose background marks the
 * rank and whose text is the 1-based position. setSearchList replaces the results and redraws.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.movie;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchListAdapter extends BaseAdapter {
	private Context context;
	private List<movie> movies = new ArrayList<movie>();

	public VideoSearchListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoSearchListHolder holder;
		movie movie = movies.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vst_video_search_list_item, null);
			holder = new VideoSearchListHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.video_name);
			holder.button = (Button) convertView.findViewById(R.id.xuhao);
			convertView.setTag(holder);
		} else {
			holder = (VideoSearchListHolder) convertView.getTag();
		}
		holder.title.setText(movie.getMvname());
		// Positions 0 to 3 each get their own background; position 4 and beyond share the fifth,
		// so position 5 shows xuhao5 with the text 6.
		switch (position) {
		case 0:
			holder.button.setBackgroundResource(R.drawable.xuhao1);
			break;
		case 1:
			holder.button.setBackgroundResource(R.drawable.xuhao2);
			break;
		case 2:
			holder.button.setBackgroundResource(R.drawable.xuhao3);
			break;
		case 3:
			holder.button.setBackgroundResource(R.drawable.xuhao4);
			break;
		default:
			holder.button.setBackgroundResource(R.drawable.xuhao5);
			break;
		}
		// Concatenating with an empty string turns the 1-based rank into the button text.
		holder.button.setText("" + (position + 1));
		return convertView;
	}

	/**
	 * 外部调用，设置搜索结果
	 * 
	 * @param list
	 */
	public void setSearchList(List<movie> list) {
		// A null list leaves the results empty; the size is logged only for non-null input.
		movies.clear();
		if (list != null){
			movies.addAll(list);
			LogUtil.logError("search list size " + list.size());
		}
		notifyDataSetChanged();
	}

}
