package com.belnenex.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 * <p>
 * A PageIndicator is strongly bonded with a ViewPager. After created, it should
 * be called with {@link #bind(ViewPager, int)}. Whenever the data of ViewPager
 * is changed, you should call {@link #notifyDataSetChanged()} to make the
 * PageIndicator updated.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Call once after creation with the pager to follow. initialPosition is the page marked first.
     * Because the indicator is itself a page change listener, it follows the pager's page events
     * from then on.
     */
    void bind(ViewPager view, int initialPosition);

    /**
     * <p>
     * Bind the indicator to a ViewPager.
     * </p>
     * 
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * <p>
     * Set the current item.
     * </p>
     * 
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * <p>
     * Set a page change listener which will receive forwarded events.
     * </p>
     * 
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>
     * Notify the indicator that the fragment list has changed.
     * </p>
     */
    void notifyDataSetChanged();
}
