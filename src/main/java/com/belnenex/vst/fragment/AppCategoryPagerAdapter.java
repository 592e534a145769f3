/*
 * Feeds a ViewPager one page per entry in the owning appStoreFragment's categories list. Each page
 * is built with appCategoryFragment.newInstance and titled with its category label. The list is
 * read live on every call, so the pager must be told whenever its size or order changes.
 */
package com.belnenex.vst.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AppCategoryPagerAdapter
  extends FragmentPagerAdapter
{
  /**
   * Owner whose categories list the positions index into.
   */
  final appStoreFragment fragment;
  
  public AppCategoryPagerAdapter(appStoreFragment fragment, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.fragment = fragment;
  }
  
  // Reports every page as changed so the pages are recreated
  @Override
  public int getItemPosition(Object object)
  {
    return POSITION_NONE;
  }
  
  @Override
  public Fragment getItem(int position)
  {
    // A new page fragment is built for the category at the same position, so page order follows
    // list order.
    return appCategoryFragment.newInstance(this.fragment.categories.get(position));
  }
  
  // Number of category pages
  @Override
  public int getCount()
  {
    return this.fragment.categories.size();
  }
  
  @Override
  public CharSequence getPageTitle(int position)
  {
    return this.fragment.categories.get(position).getLabel();
  }
}
