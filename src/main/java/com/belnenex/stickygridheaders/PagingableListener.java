package com.belnenex.stickygridheaders;

/** Asked by the grid for the next page when its end is in view. */
public interface PagingableListener {
    void onLoadMoreItems();
}
