/*
 * Receives the position of the tab that was selected.
 */
package com.belnenex.viewpager;

public interface TabSelectListener {
    void onTabSelected(int position);
}
