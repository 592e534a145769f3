/*
 * Caches the TextView of a header view in that view's tag, with a reference to its adapter.
 */
package com.belnenex.stickygridheaders;

import android.widget.TextView;

/**
 * 标题赋值
 */
public class HeaderViewHolder {

    final StickyGridHeaderAdapter adapter;
    public TextView textView;

    protected HeaderViewHolder(final StickyGridHeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
