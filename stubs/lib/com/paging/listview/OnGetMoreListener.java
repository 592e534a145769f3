package com.paging.listview;

/** Stand-in for the paging list's get-more listener (the library is not served): asks for the next page. */
public interface OnGetMoreListener {
    void onGetMore();
}
