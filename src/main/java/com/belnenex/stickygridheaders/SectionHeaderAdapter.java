package com.belnenex.stickygridheaders;

/** The same shape as {@link SimpleHeaderAdapter}, under the name the video grids use. */
public interface SectionHeaderAdapter extends SimpleHeaderAdapter {
}
