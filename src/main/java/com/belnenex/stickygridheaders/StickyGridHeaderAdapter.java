/*
 * Feeds a grid whose items are grouped under headers by the first character of each item's text.
 * getHeaderId turns that character into the group key, getHeaderView shows the same character, and
 * getView shows the full text. Both view methods reuse recycled views by keeping a holder in the
 * view's tag. Items are shown directly when they are CharSequence and through toString otherwise.
 * The list passed in is kept by reference and read on every call.
 */
package com.belnenex.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class StickyGridHeaderAdapter<T> extends BaseAdapter implements SimpleHeaderAdapter {

    protected static final String TAG = StickyGridHeaderAdapter.class.getSimpleName();

    /** headerLayoutId header layout id */
    private int headerLayoutId;
    /** itemLayoutId item layout id */
    private int itemLayoutId;

    /**
     * Held by reference, not copied, so getCount and getItem always see the caller's current list
     * contents.
     */
    private List<T> items;

    private LayoutInflater inflater;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    public StickyGridHeaderAdapter(final Context context, final List<T> items,
                                   final int headerLayoutId, final int itemLayoutId) {

        setup(context, items, headerLayoutId, itemLayoutId);
    }

    public StickyGridHeaderAdapter(final Context context, final T[] items,
                                   final int headerLayoutId, final int itemLayoutId) {

        // Arrays.asList gives a fixed-size list backed by the array, so later writes into the
        // array show through and the list cannot grow.
        setup(context, Arrays.asList(items), headerLayoutId, itemLayoutId);
    }

    private void setup(final Context context, final List<T> items,
                       final int headerLayoutId, final int itemLayoutId) {

        this.items = items;
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;

        // The inflater is taken from the context once and reused by both view methods.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose text starts with the same character share a header: "Apple" and "Avocado"
        // both give 'A', which is 65, while an empty text gives 0.
        CharSequence charSequence;
        Object item = getItem(position);
        if (item instanceof CharSequence) {
            charSequence = (CharSequence)item;
        } else {
            charSequence = item.toString();
        }
        return charSequence.length() == 0 ? 0 : charSequence.subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        // With nothing to recycle, inflate the header layout, which must contain a TextView with
        // id android.R.id.text1, and store the holder in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(headerLayoutId, parent, false);
            holder = new HeaderViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            // A recycled view is expected to come from this method, so its tag holds a
            // HeaderViewHolder.
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        CharSequence charSequence;
        if (item instanceof CharSequence) {
            charSequence = (CharSequence)item;
        } else {
            charSequence = item.toString();
        }
        // Shows only the first character, matching the key that getHeaderId gives the same item.
        holder.textView.setText(charSequence.subSequence(0, 1));

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the grid not to assume every item is enabled, so it asks isEnabled
        // for each position.
        return false;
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
        // The position serves as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        // Same recycling scheme as getHeaderView, using the item layout and an ItemViewHolder; the
        // layout also needs a TextView with id android.R.id.text1.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ItemViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        // CharSequence items keep any styling spans, while other items show their toString text.
        if (item instanceof CharSequence) {
            holder.textView.setText((CharSequence)item);
        } else {
            holder.textView.setText(item.toString());
        }

        return convertView;
    }

}
