package com.zalletia.belnenex.tvremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that asks for more content once when scrolled to its right end, and
 * again only after {@link #finishLoading()}; {@link #disableLoadMore()} stops asking.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    public interface ScrollOnLoadMore {
        void onLoadMore();
    }

    private ScrollOnLoadMore loadMore;
    private boolean loading;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(ScrollOnLoadMore loadMore) {
        this.loadMore = loadMore;
    }

    public void finishLoading() {
        loading = false;
    }

    public void disableLoadMore() {
        loadMore = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (loadMore != null && !loading && getChildCount() > 0
                && l + getWidth() >= getChildAt(0).getWidth()) {
            loading = true;
            loadMore.onLoadMore();
        }
    }
}
