package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the paging list (the library is not served). It has one header view, the "pull"
 * line, so the adapter's items start at position 1. When its last row scrolls into view while no
 * page is loading and more are to come, it asks its listener for the next page; getMoreComplete
 * tells it the page is in, and setNoMore() that no more will come.
 */
public class PullListView extends ListView {
    private OnGetMoreListener listener;
    private boolean loading;
    private boolean noMore;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new TextView(context), null, false);
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > getHeaderViewsCount() && first + visible >= total && !loading && !noMore && listener != null) {
                    loading = true;
                    listener.onGetMore();
                }
            }
        });
    }

    public void setOnGetMoreListener(OnGetMoreListener listener) {
        this.listener = listener;
    }

    public void getMoreComplete() {
        loading = false;
    }

    /** No more pages: the list stops asking. */
    public void setNoMore() {
        noMore = true;
    }
}
