package com.paging.gridview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the paging widgets' list adapter (the library is not served): it holds the items,
 * and setItems replaces them and redraws.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<T>();

    public void setItems(List<T> items) {
        this.items = new ArrayList<T>(items);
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
