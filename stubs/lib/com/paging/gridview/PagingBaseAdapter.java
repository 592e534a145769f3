package com.paging.gridview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the paging widgets' list adapter (the library is not served, and the app names its
 * members so): it holds the items in a, and setItems replaces them and redraws.
 */
public abstract class f<T> extends BaseAdapter {
    protected List<T> a = new ArrayList<T>();

    public void setItems(List<T> items) {
        a = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public T getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
