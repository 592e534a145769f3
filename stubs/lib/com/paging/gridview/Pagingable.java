package com.paging.gridview;

/** Stand-in for the paging widgets' load-more callback: a() asks for the next page. */
public interface g {
    void a();
}
