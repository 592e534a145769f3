/*
 * Shows one focusable tab for each page of a ViewPager in a horizontally scrolling row, and keeps
 * the selected tab and the pager's current page in step both ways. Binding registers this view as
 * the pager's page-change listener and rebuilds the tabs. A tab click moves the pager, and the
 * pager's onPageSelected then marks and centers the tab. Page events pass on to one outer
 * listener, because the pager's own listener slot is taken by this view. The selected index is
 * kept across rebuilds and clamped to the new tab count.
 */
package com.belnenex.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mmxcanvasplus.R;

/**
 * A scrolling row of tabs, one for each page of a ViewPager, titled with the adapter's page
 * titles. A tab's click shows its page, and the page shown selects its tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /** The widest a tab may be, in pixels; 0 for no limit. */
    int maxTabWidth;
    private final DividerLinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    private final OnClickListener tabClick = new OnClickListener() {
        public void onClick(View view) {
            // Each tab holds the page index it was built for, set in notifyDataSetChanged.
            viewPager.setCurrentItem(((TabView) view).getPosition());
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new DividerLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bind(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches the old pager first, so it stops reporting page changes to this view.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(this, getContext());
            tab.position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(tabClick);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection in range when the page count shrinks: with 3 tabs and selectedIndex
        // 5 it becomes 2, and with no tabs it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Skips moving the pager when it already shows this page, as it does when this is called
        // from onPageSelected.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                // Centers the selected tab: a 100-pixel tab at left 400 in a 300-pixel view
                // scrolls to 400 - (300 - 100) / 2 = 300, which puts the tab's center at the
                // view's center.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is selected before the outer listener hears of the page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
