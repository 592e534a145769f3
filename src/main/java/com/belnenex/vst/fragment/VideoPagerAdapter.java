/*
 * Supplies one onlineSortFragment page per top-list entry held by the owning onlineVideosFragment.
 * Each page gets its entry plus the type list found under that entry's topid. Tab titles are the
 * entry names.
 */
package com.belnenex.vst.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnenex.znyy.model.toplistItem;

class VideoPagerAdapter extends FragmentPagerAdapter
{
    /**
     * POSITION_NONE forces every page to be recreated after a data change notification instead of
     * keeping stale fragments.
     */
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public VideoPagerAdapter(onlineVideosFragment fragment, FragmentManager fm)
    {
        super(fm);
        this.fragment = fragment;
    }


    public Fragment getItem(int i)
    {
        toplistItem item = fragment.topItems.get(i);
        return onlineSortFragment.newInstance(item, fragment.getTypesByTopid(item.getTopid()));
    }

    public int getCount()
    {
        return fragment.topItems.size();
    }

    public CharSequence getPageTitle(int position)
    {
        return fragment.topItems.get(position).getName();
    }

    final onlineVideosFragment fragment;
}
