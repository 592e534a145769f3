/*
 * Top-level video browser: a ViewPager of onlineSortFragment pages, one per top-list entry, under
 * a TabPageIndicator. Loading runs as two chained requests. loadTypeMaps fetches the type lists,
 * and only its success starts loadTopList, so typeMaps is set before any page calls
 * getTypesByTopid. The top-list result fills topItems, and only then is the adapter attached to
 * the pager. The search button passes the current page's topid to OnlineMainActivity.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.OnlineMainActivity;
import com.belnenex.viewpager.TabPageIndicator;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.mvtype;
import com.belnenex.znyy.model.toplistItem;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class onlineVideosFragment extends Fragment implements View.OnClickListener
{
	private View rootView;

	VideoPagerAdapter pagerAdapter;
	
	TabPageIndicator indicator;
	
	LinearLayout loadingLayout,  emptyLayout;
	
	ViewPager viewPager;

	/**
	 * Each map holds type lists keyed by a topid written as a string. It is filled by the first
	 * request.
	 */
	List<Map<String, List<mvtype>>> typeMaps;
	
	private void loadTypeMaps()
	{
		AjaxParams params = new AjaxParams();
		ZNYYAPI requestAPI = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(getActivity(), 8, requestAPI,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {
						emptyLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResult(Object result) {
						if(result  != null)
						{
							// Stored before loadTopList starts, so VideoPagerAdapter can resolve
							// type lists when it builds pages.
							typeMaps = (List<Map<String, List<mvtype>>>)result;
							loadTopList();
							LogUtil.logError("list size is "  + typeMaps.size());
						}
						else {
							// A null result shows the empty view and never starts the top-list
							// request.
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}

				});
		asyncTask.execute();
	}

	/**
	 * Shared with VideoPagerAdapter, which reads its count, titles and entries from this list.
	 */
	ArrayList<toplistItem>	topItems = new ArrayList<>();
	final void loadTopList()
	{
		AjaxParams params = URLManager.getTopListParams();
		ZNYYAPI requestAPI = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(getActivity(), 1, requestAPI,
				new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {
						emptyLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResult(Object result) {
						if(result  != null)
						{
							List<toplistItem> list = (List<toplistItem>)result;
							topItems.addAll(list);

							// The adapter is attached only after topItems is filled, so the pager
							// is first built with the full entry list.
							viewPager.setAdapter(pagerAdapter);
							indicator.setViewPager(viewPager);
							emptyLayout.setVisibility(View.GONE);
						}
						else
						{
							emptyLayout.setVisibility(View.VISIBLE);
						}
						loadingLayout.setVisibility(View.GONE);
					}

				});
		asyncTask.execute();
	}

	/**
	 * Searches the maps in order and returns the first list found under the key. For topid 3 it
	 * looks up "3"; if no map holds that key, it returns null.
	 */
	List<mvtype> getTypesByTopid(int topid)
	{
		List<mvtype> types = null;
		for(Map<String, List<mvtype>> map : typeMaps) {
			if (map.containsKey(topid+"")) {
				types = map.get(topid+"");
				break;
			}
		}
		return types;
	}
	private void initViews(View rootView){
		viewPager = (ViewPager)rootView.findViewById(R.id.pager);
		indicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
		// Created here but attached to viewPager only after the top list arrives.
		pagerAdapter = new VideoPagerAdapter(this, getActivity().getSupportFragmentManager());
		
		rootView.findViewById(R.id.online_video_right_layout).setOnClickListener(this);
		
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.view_loading);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.view_load_data_null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.online_videos_fragment, null);
			initViews(rootView);
			loadTypeMaps();
		}
		// setRetainInstance keeps this instance across configuration changes, along with rootView,
		// typeMaps and topItems.
		setRetainInstance(true);
		LogUtil.logError("onlineVieoFragment oncreate");
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored until the top list has loaded, because the current page index selects
		// the entry whose topid is sent.
		if(topItems.size() > 0) {
			int topid = topItems.get(viewPager.getCurrentItem()).getTopid();
			switch (v.getId()) {
				case R.id.online_video_right_layout:
					OnlineMainActivity activity = ((OnlineMainActivity) getActivity());
					activity.setOnlineVideoSearchTopid(topid);
					activity.setVideoSearchVisible(true);
					break;
				default:
					break;
			}
		}
	}
}
