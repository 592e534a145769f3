package com.paging.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Stand-in for the paging widgets' grid (the library is not served): when the last item scrolls
 * into view while more items are to come and no page is loading, it asks its listener for the next
 * page; onFinishLoading() tells it that the page is in.
 */
public class PagingGridView extends GridView {
    private Pagingable listener;
    private boolean hasMoreItems;
    private boolean loading;

    public PagingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && hasMoreItems && !loading && listener != null) {
                    loading = true;
                    listener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable listener) {
        this.listener = listener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public void onFinishLoading() {
        loading = false;
    }
}
