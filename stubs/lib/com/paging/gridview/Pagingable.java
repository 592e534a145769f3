package com.paging.gridview;

/** Stand-in for the paging widgets' load-more callback: asks for the next page. */
public interface Pagingable {
    void onLoadMoreItems();
}
