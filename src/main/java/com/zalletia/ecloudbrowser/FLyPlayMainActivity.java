/*
 * Hosts a ViewPager of up to four pages: sites, games, online and bookmarks. Each page is included
 * when its show flag is set, and its tab radio button is hidden otherwise. The fragments list
 * fixes page order, and both the page-change listener and the tab clicks map between pages and
 * buttons by fragment type. When the online page is shown it decides whether back leaves. An
 * update check that reports new sources reloads the sites page through a main-thread Handler.
 */
package com.zalletia.ecloudbrowser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.Hosts;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

import unnamed.ActivityStats;
import unnamed.ProgramUpdater;
import unnamed.UpdateCallback;

public class FLyPlayMainActivity extends FragmentActivity implements
		View.OnClickListener {

	private ContextApp app;
	private ViewPager pager;
	private FragmentPagerAdapter pagerAdapter;
	RadioButton videoButton;
	RadioButton gamesButton;
	RadioButton fmButton;
	RadioButton bookmarkButton;

	private static final String APPLICATION_FIRST_KEY = "application_first";

	Fragment videoFragment;
	private Fragment gamesFragment;
	private Fragment fmFragment;
	private Fragment bookmarkFragment;
	
	/**
	 * FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>. This
	 * lookup therefore finds the instance actually attached, which after recreation may differ
	 * from the one in fragments. It returns null until the page is created.
	 */
	private Fragment getPageFragment(int pageNumber) {
	    return getSupportFragmentManager().findFragmentByTag(
	            "android:switcher:" + pager.getId() + ":" + pageNumber);
	}
	private BookmarkFragment getBookmarkFragmentAt(int index)
	{
		// The cast throws ClassCastException when the page at index is not a BookmarkFragment.
		return (BookmarkFragment) getSupportFragmentManager().findFragmentByTag(
	            "android:switcher:" + pager.getId() + ":" + index);
	}

	private boolean showVideo = true;
	private boolean showGames = true;
	private boolean showFm = false;
	private boolean showBookmark = true;
	/**
	 * Page order: the entry at index i is page i in the pager.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Must run after the buttons are looked up, since it hides those of disabled sections, and
	 * before the adapter is created. With the current flags the pages are sites, games and
	 * bookmarks, at indices 0, 1 and 2.
	 */
	void initFragments()
	{
		fragments.clear();
		if(showVideo == false) {
			videoButton.setVisibility(View.GONE);
		}else {
			videoFragment = new SitesFragment();
			fragments.add(videoFragment);
		}
		
		if(showGames == false) {
			gamesButton.setVisibility(View.GONE);
		}else {
			gamesFragment = new  GamesFragment();
			fragments.add(gamesFragment);

		}
		
		if(showFm == false) {
			fmButton.setVisibility(View.GONE);
		}else {
			fmFragment = new OnlineFragment();
			// Here and for bookmarks below, the list gets an instance separate from the one in the
			// field, and only the list's instance is shown in the pager.
			fragments.add(new OnlineFragment());
		}
		
		if(showBookmark == false) {
			bookmarkButton.setVisibility(View.GONE);
		}else {
			bookmarkFragment = new BookmarkFragment();
			fragments.add(new BookmarkFragment());
		}
		
	}
	
	FragmentPagerAdapter createPagerAdapter()
	{
		return new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
	}
	@Override
	public void onBackPressed() {
		//the online page may consume the back key
		
		if(getPageFragment(pager.getCurrentItem()) instanceof OnlineFragment) {
			// Back leaves the activity only when handleBack returns true.
			if(((OnlineFragment) getPageFragment(pager.getCurrentItem())).handleBack()){			
				super.onBackPressed();
			}
		}else {
			super.onBackPressed();			
		}
	
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		
		ActivityCollector.addActivity(this);
		app = (ContextApp)getApplication();
		app.getFeatures();
		
		pager = (ViewPager) findViewById(R.id.pager);
		
		videoButton = (RadioButton) findViewById(R.id.online_video);
		gamesButton = (RadioButton)  findViewById(R.id.online_games);
		fmButton = (RadioButton) findViewById(R.id.online_fm);
		bookmarkButton = (RadioButton) findViewById(R.id.online_bookmark);

		videoButton.setOnClickListener(this);
		gamesButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
		
		initFragments();
		pagerAdapter = createPagerAdapter();
		pager.setAdapter(pagerAdapter);

		//auto check for source update
		updateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					// This is null when the sites section is disabled, and then there is nothing
					// to reload. The sites page is the first, and after a restore the fragment
					// attached there is not the one in the list.
					if (videoFragment != null && getPageFragment(0) != null) {
						SitesFragment sitesFragment = (SitesFragment) getPageFragment(0);
						sitesFragment.loadSites();
						sitesFragment.loadBookmarks();
					}
					LogUtil.logError("check update the source....");
					break;
				default:
					break;
				}

			}
		};
		ProgramUpdater programUpdater = new ProgramUpdater(this,
				Hosts.resolve("http://www.app-server.example/app/update/flyplay/flyplay_update.xml"));
		programUpdater.start();
		// onUpdate only posts message 1, so the reload runs on the main thread where updateHandler
		// was created, whichever thread calls onUpdate.
		programUpdater.setCallback(new UpdateCallback() {
			@Override
			public void onUpdate() {
				updateHandler.sendEmptyMessage(1);
			}
		});
		

	}
	
	/**
	 * Assigned in onCreate before the update check starts.
	 */
	Handler updateHandler;
	
	
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Each fragment matches at most one of these types, so only the tab of the shown
			// section gets checked.
			if(fragments.get(position) instanceof SitesFragment)
			{
				videoButton.setChecked(true);	
			}
			if(fragments.get(position) instanceof GamesFragment)
			{
				gamesButton.setChecked(true);
			}
			if(fragments.get(position) instanceof OnlineFragment)
			{
				fmButton.setChecked(true);
			}
			if(fragments.get(position) instanceof BookmarkFragment)
			{
				bookmarkButton.setChecked(true);
			}
			
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_video:
			// Scans every page and selects the one of the tapped type. Each type appears at most
			// once, so the scan finds one page or none.
			for(int i=0;i <fragments.size(); i++){ 			
				if(fragments.get(i) instanceof SitesFragment)
				{
					pager.setCurrentItem(i);
				}
			}
			break;
		case R.id.online_games:
			for(int i=0;i <fragments.size(); i++){ 			
				if(fragments.get(i) instanceof GamesFragment)
				{
					pager.setCurrentItem(i);
				}
			}
			break;
		case R.id.online_fm:
			for(int i=0;i <fragments.size(); i++){ 			
				if(fragments.get(i) instanceof OnlineFragment)
				{
					pager.setCurrentItem(i);
				}
			}			
			break;
		case R.id.online_bookmark:
			for(int i=0;i <fragments.size(); i++){ 			
				if(fragments.get(i) instanceof BookmarkFragment)
				{
					pager.setCurrentItem(i);
				}
			}			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// ActivityStats is called both before and after super, here and in onResume.
		ActivityStats.onPause(this);
		super.onPause();		
		ActivityStats.onPause(this);
	}

	@Override
	public void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		ActivityStats.onResume(this);
	}

}
