/*
 * Reports how many tabs exist and the width of each tab position.
 */
package com.belnenex.viewpager;

public interface TabProvider {
    int getCount();
    int getTabWidth(int position);
}
