package com.belnenex.stickygridheaders;

/** Told of a click on a section's header, with the section's header id. */
public interface OnHeaderChildClickListener {
    void onHeaderChildClick(long headerId);
}
