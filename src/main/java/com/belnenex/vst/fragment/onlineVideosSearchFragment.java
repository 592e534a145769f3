/*
 * Fragment that shows a default video list when the search box is empty and a grid of search
 * results otherwise, then opens a detail screen for the tapped item. onCreateView builds the views
 * and adapters once, keeps the root view for reuse, and starts a default load on every call. A
 * search action from the keyboard goes through doSearch, which picks loadDefaultVideos or
 * searchVideos. Both loaders run a ZNYYNetworkAsyncTask whose onLoadStart and onResult callbacks
 * switch the same shared views between list, grid, loading and empty states. Both read the topid
 * field, so setTopid should be called before views are created; otherwise it stays 0.
 */
package com.belnenex.vst.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.OnlineMainActivity;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.stickygridheaders.PagingableListener;
import com.belnenex.stickygridheaders.StickyGridHeadersGridView;
import com.belnenex.vst.activity.VstVideoDetailActivity;
import com.belnenex.vst.adapter.VideoSearchListAdapter;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.adapter.VideoInfoAdapter;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieSection;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * The fragment is its own listener for the search box, the content touch layer, the cancel button,
 * item clicks on both the list and the grid, and grid paging.
 */
public class onlineVideosSearchFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,AdapterView.OnItemClickListener,TextView.OnEditorActionListener,PagingableListener{
	private View rootView;
	private Button cancelButton;
	LinearLayout loadingView;
	LinearLayout hotLayout;
	private FrameLayout contentLayout;
	private EditText searchEdit;
	TextView emptyView;
	ListView searchListView;
	StickyGridHeadersGridView pagingGridView;
	VideoInfoAdapter gridAdapter;
	VideoSearchListAdapter searchListAdapter;
	/**
	 * Passed to both URLManager builders; an int field, so it is 0 until setTopid is called.
	 */
	private int topid;
	/**
	 * Last non-null result of the default load, kept after it is handed to the list adapter.
	 */
	List<movie> searchResults;

	/**
	 * A key that PinyinUtils.isEmpty rejects returns at once, so no request is made and the
	 * current views stay as they are.
	 */
	private void searchVideos(String searchKey) {
		if(PinyinUtils.isEmpty(searchKey))
			return ;

		AjaxParams ajaxParams = URLManager.buildSearchParams(topid,searchKey);
		ZNYYAPI znyyapi = new ZNYYAPI(ajaxParams);
		new ZNYYNetworkAsyncTask(getActivity(),7 , znyyapi, new OnNetworkResult() {
			
			@Override
			public void onLoadStart() {
				// Switches to grid mode: the list and hot area are hidden, the grid and spinner
				// are shown, and the grid's empty view is detached so it cannot show while
				// loading.
				emptyView.setVisibility(View.GONE);
				hotLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.GONE);
				pagingGridView.setVisibility(View.VISIBLE);
				pagingGridView.setEmptyView(null);
				loadingView.setVisibility(View.VISIBLE);
				// Clears earlier results so a new search never appends to the last one.
				gridAdapter.clear();
			}
			
			@Override
			public void onResult(Object result) {
				// A null result and an empty list both end with the empty view shown and attached
				// to the grid.
				if (result != null) {
					List<movie> movies = (List<movie>) result;
					List<movieSection> sections = new ArrayList<movieSection>();
					for (int i = 0; i < movies.size(); i++) {
						// Each movie is wrapped in a section with the same "search" label and 0,
						// because the grid adapter takes sections; headers are turned off in
						// initAdapters.
						movieSection section = new movieSection("search", 0, movies.get(i));
						sections.add(section);
					}
					
					if (sections.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						pagingGridView.setEmptyView(emptyView);
					}
					gridAdapter.addSections(sections);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					pagingGridView.setEmptyView(emptyView);
				}
				// All results come back in one response, so the grid is told there are no more
				// items to page in.
				pagingGridView.setHasMoreItems(false);
				pagingGridView.onFinishLoading();
				loadingView.setVisibility(View.GONE);
			}
		}).execute();
	}
	
	/**
	 * The local topid string shadows the field, so the first argument is the field set by
	 * setTopid, while the third is the local "8" parsed to an int.
	 */
	private void loadDefaultVideos(){
		String savekey = "1";
		String topid = "8";
		AjaxParams ajaxParams = URLManager.buildListParams(this.topid, savekey, Integer.parseInt(topid));
		ZNYYAPI znyyapi = new ZNYYAPI(ajaxParams);
		new ZNYYNetworkAsyncTask(this.getActivity(),	6, znyyapi, new OnNetworkResult() {
					
					@Override
					public void onLoadStart() {
						// Switches to list mode: hot area and list are shown, the grid is hidden,
						// and the spinner runs until onResult.
						hotLayout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.VISIBLE);
						pagingGridView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					
					@Override
					public void onResult(Object result) {
						// A null result leaves the list unchanged and shows no empty view; only a
						// non-null empty list shows the empty view on the list.
						if(result != null){
							searchResults = (List) result;
							if(searchResults.size() > 0)
								searchListAdapter.setSearchList(searchResults);
							else{
								emptyView.setVisibility(View.VISIBLE);
								searchListView.setEmptyView(emptyView);
							}
						}		
						loadingView.setVisibility(View.GONE);
					}
				}).execute();
	}
	
	/**
	 * Must run before initAdapters, which uses the list and grid views found here.
	 */
	private void initViews(View view) {
		searchEdit = (EditText) view.findViewById(R.id.vst_video_searchEdit);
		searchEdit.setOnEditorActionListener(this);
		emptyView = (TextView) view.findViewById(R.id.vst_video_search_empty_view);
		contentLayout = (FrameLayout) view.findViewById(R.id.vst_video_content);
		contentLayout.setOnTouchListener(this);
		loadingView = (LinearLayout) view.findViewById(R.id.view_loading);
		searchListView = (ListView) view.findViewById(R.id.vst_video_search_list);
		pagingGridView = (StickyGridHeadersGridView) view.findViewById(R.id.paging_grid_view);
		// A transparent ColorDrawable removes the grid's default press highlight.
		pagingGridView.setSelector(new ColorDrawable(0));
		hotLayout = (LinearLayout) view.findViewById(R.id.hotLayout);
		cancelButton = (Button) view.findViewById(R.id.vst_video_search_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * For example, an empty box reloads the default list, while "abc" calls searchVideos("abc");
	 * the empty view is hidden first in both cases.
	 */
	private void doSearch(){
		UIUtil.hideSoftKeyboard(getActivity());
		emptyView.setVisibility(View.GONE);
		String inputKey = searchEdit.getText().toString();
		if (PinyinUtils.isEmpty(inputKey)) {
			loadDefaultVideos();
		} else {
			searchVideos(inputKey);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached, so views and adapters are set up only once; on reuse it is
		// removed from its old parent, since Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vst_video_search, null);
			initViews(rootView);
			initAdapters();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		
		// Runs on every view creation, so returning to this fragment always shows the default list
		// again.
		loadDefaultVideos();
		
		LogUtil.logDebug("onlineVieoFragment oncreate");
		return rootView;
	}
		

	

	/**
	 * Both adapter views share this fragment as click listener; onItemClick tells them apart by
	 * identity.
	 */
	void initAdapters() {
		searchListAdapter = new VideoSearchListAdapter(getActivity());
		searchListView.setAdapter(searchListAdapter);
		searchListView.setOnItemClickListener(this);
		
		pagingGridView.setPagingableListener(this);
		pagingGridView.setOnItemClickListener(this);
		pagingGridView.setHasMoreItems(true);
		gridAdapter = new VideoInfoAdapter(getActivity());
		pagingGridView.setAdapter(gridAdapter);
		gridAdapter.setEnableHeader(false);
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Hides the keyboard, then asks the host to hide search; the cast means the host activity
		// must be an OnlineMainActivity.
		case R.id.vst_video_search_cancel:
			UIUtil.hideSoftKeyboard(getActivity());
			((OnlineMainActivity) getActivity()).setVideoSearchVisible(false);
			break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		LogUtil.logDebug("actionId " + actionId);
		// Only the keyboard's search action starts a query, but true is returned for every action,
		// so all editor actions are consumed.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			gridAdapter.clear();
			doSearch();
		}
		return true;
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		int itemTopid = 0;
		String mvid = null;
		LogUtil.logDebug(" adapterView " + adapterView + " listvew" + searchListView+ " gridview "+ pagingGridView);
		// List items are movie objects, while grid items are movieSection wrappers, so the two
		// branches read mvid and topid differently.
		if(adapterView == searchListView){
			movie m = (movie) searchListAdapter.getItem(position);
			mvid = m.getMvid();
			itemTopid = m.getTopid();
		}else{
			movieSection m = (movieSection) gridAdapter.getItem(position);
			mvid = m.getMovie().getMvid();
			itemTopid = m.getMovie().getTopid();
		}

		Intent i = new Intent(this.getActivity(),	VstVideoDetailActivity.class);
		i.putExtra("mvid", mvid);
		// The topid sent comes from the tapped item, not from the fragment's field.
		i.putExtra("topid", itemTopid);
		startActivity(i);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtil.logDebug("search view touch event");
		// Returning true consumes every touch on the content layout, so touches do not reach views
		// beneath it.
		return true;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	@Override
	public void onLoadMoreItems() {
		
	}
	
}
