/*
 * List adapter that shows each bookmark's title and URL. It reads the fragment's bookmarks field
 * on every call, so the fragment can replace that list and call notifyDataSetChanged to refresh
 * the rows.
 */
package com.zalletia.ecloudbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mmxcanvasplus.R;

public class BookmarkAdapter extends BaseAdapter {
	final BookmarkFragment fragment;
	private Context context;
	private Button button;
	private float touchX, touchY;

	public BookmarkAdapter(BookmarkFragment ctx, Context context) {
		this.fragment = ctx;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fragment.bookmarks.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; callers index the fragment's bookmarks by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ItemHolder holder = null;
		// Recycled rows already carry their ItemHolder as tag, so inflation and view lookups
		// happen only for new rows.
		if (view == null) {
			holder = new ItemHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.bookmark_item, null);
			holder.title = (TextView) view.findViewById(R.id.webTitle);
			holder.subtitle = (TextView) view.findViewById(R.id.weburl);

			view.setTag(holder);

		} else {
			holder = (ItemHolder) view.getTag();
		}

		holder.title.setText(fragment.bookmarks.get(position).getTitle());
		holder.subtitle.setText(fragment.bookmarks.get(position).getUrl());

		return view;
	}

}
