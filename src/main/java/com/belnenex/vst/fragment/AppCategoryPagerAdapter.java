package com.belnenex.vst.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnenex.znyy.model.appCategoryRoot;

class AppCategoryPagerAdapter
  extends FragmentPagerAdapter
{
  /**
   * Pages read the owner's categories list live, so page count and titles follow whatever that
   * list holds.
   */
  final appStoreFragment fragment;
  
  public AppCategoryPagerAdapter(appStoreFragment fragment, FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
    this.fragment = fragment;
  }
  
  // Reports every page as changed so the pages are recreated
  @Override
  public int getItemPosition(Object paramObject)
  {
    // -2 is PagerAdapter.POSITION_NONE.
    return -2;
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    // Each call builds a new fragment for the category at that index. The index must be below the
    // list size.
    return appCategoryFragment.newInstance((appCategoryRoot)this.fragment.categories.get(paramInt));
  }
  
  // Number of category pages
  @Override
  public int getCount()
  {
    return this.fragment.categories.size();
  }
  
  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    return ((appCategoryRoot)this.fragment.categories.get(paramInt)).getLabel();
  }
}
