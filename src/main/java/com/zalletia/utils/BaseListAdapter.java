package com.zalletia.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a list of items; the subclass makes their rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context context;
	private final List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	/** Replaces the items with the given ones, and redraws. */
	public void setItems(List<T> newItems) {
		if (newItems != items) {
			items.clear();
			if (newItems != null) {
				items.addAll(newItems);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
