/*
 * Caches the TextView of an item view in that view's tag, with a reference to its adapter.
 */
package com.belnenex.stickygridheaders;

import android.widget.TextView;

public class ItemViewHolder {

    final StickyGridHeaderAdapter adapter;
    public TextView textView;

    protected ItemViewHolder(final StickyGridHeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
