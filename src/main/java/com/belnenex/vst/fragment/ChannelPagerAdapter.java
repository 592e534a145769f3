/*
 * Feeds a ViewPager one LiveChannelsFragment per channel group, reading the owning
 * onlineChannelsFragment's groupNames list on each call, so the page count, titles and pages
 * follow that list whenever the adapter is notified.
 */
package com.belnenex.vst.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ChannelPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Returning POSITION_NONE makes the pager rebuild every existing page on notifyDataSetChanged,
     * so groups added after the first layout appear.
     */
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public ChannelPagerAdapter(onlineChannelsFragment fragment, FragmentManager fm)
    {
        super(fm);
        this.fragment = fragment;
    }


    public Fragment getItem(int i)
    {
        return LiveChannelsFragment.newInstance(fragment.groupNames.get(i));
    }

    public int getCount()
    {
        return fragment.groupNames.size();
    }

    public CharSequence getPageTitle(int position)
    {
        return fragment.groupNames.get(position);
    }

    final onlineChannelsFragment fragment;
}
