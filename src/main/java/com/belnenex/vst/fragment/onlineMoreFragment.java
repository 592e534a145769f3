/*
 * Shows a paged, headerless grid of movies for one type. newInstance stores topId and typeId, and
 * the first onCreateView builds the grid and an empty adapter. The grid calls onLoadMoreItems
 * through PagingableListener, which is the only place this class sends a request. Each load asks
 * for up to pageSize movies for typeId at pageNo and wraps every movie in a movieSection before
 * appending it. A null or empty result turns paging off. Tapping an item opens the detail screen
 * with the movie's mvid and the stored topId.
 */
package com.belnenex.vst.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnenex.stickygridheaders.PagingableListener;
import com.belnenex.stickygridheaders.StickyGridHeadersGridView;
import com.belnenex.vst.activity.VstVideoDetailActivity;
import com.belnenex.znyy.adapter.VideoInfoAdapter;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieSection;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public final class onlineMoreFragment extends Fragment
		implements AdapterView.OnItemClickListener, PagingableListener
{
	private View rootView;
	
	/**
	 * Page argument for the next request; it starts at 1 and is advanced in onResult.
	 */
	int pageNo = 1;
	/**
	 * Maximum number of movies asked for in one request.
	 */
	private final int pageSize = 21;
	LinearLayout loadingLayout,  emptyLayout;
	StickyGridHeadersGridView gridView;
	VideoInfoAdapter adapter;
	TextView loadMoreText;

	
	/**
	 * Set only through newInstance. A fragment made with the plain constructor keeps 0 for topId
	 * and typeId.
	 */
	private int topId;
	private int typeId;
	

	public onlineMoreFragment() {
	}

	public static onlineMoreFragment newInstance(int topid, int  typeId) {
		onlineMoreFragment fragment = new onlineMoreFragment();
		fragment.topId = topid;
		fragment.typeId = typeId;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.online_subcontent_layout, null);
			initViews(rootView);
			initAdapter();
		}
		return rootView;
	}

	@Override
	public void onLoadMoreItems()
	{
		AjaxParams params  = URLManager.getMoviesByTypeParams(typeId,pageNo,pageSize);
		ZNYYAPI requestAPI = new ZNYYAPI(params);

		ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(
				getActivity(), 9,
				requestAPI, new ZNYYNetworkAsyncTask.OnNetworkResult() {

					@Override
					public void onLoadStart() {
				        // The "load more" text appears only when items are already shown, so it
				        // never shows on the first, empty load.
				        if(adapter.getCount() > 0)
				        {
				            loadMoreText.setVisibility(View.VISIBLE);
				        }

					}

					@Override
					public void onResult(Object result) {
						if (result != null) {
							List<movie> listMovies = (List<movie>) result;

							List<movieSection> listSections = new ArrayList<movieSection>();
							for (int i = 0; i < listMovies.size(); i++) {

								// An empty title and section index 0 put every movie into one
								// section; headers are disabled anyway through
								// setEnableHeader(false).
								movieSection section = new movieSection(
										"", 0,
										listMovies.get(i));
								listSections.add(section);
							}
							pageNo += listSections.size();
							adapter.addSections(listSections);

							// Only an empty page ends paging. A short page, for example 5 of 21,
							// still allows another request.
							if (listMovies.size() <= 0) {
								gridView.setHasMoreItems(false);
							}
						} else {
							gridView.setHasMoreItems(false);
						}
						// onFinishLoading runs on every outcome so the grid leaves its loading
						// state, and both indicators are hidden.
						gridView.onFinishLoading();
						loadingLayout.setVisibility(View.GONE);
						loadMoreText.setVisibility(View.GONE);

					}

				});
		asyncTask.execute();

	}
	/**
	 * Must run after initViews, because it sets the adapter on gridView.
	 */
	public void initAdapter()
	{
		adapter = new VideoInfoAdapter(getActivity());
		adapter.setEnableHeader(false);
		gridView.setAdapter(adapter);
	}

	public void initViews(View v)
	{
		gridView = (StickyGridHeadersGridView)v.findViewById(R.id.paging_grid_view);
		gridView.setPagingableListener(this);
		gridView.setOnItemClickListener(this);
		// Paging starts enabled and is switched off only in onResult.
		gridView.setHasMoreItems(true);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		loadingLayout = (LinearLayout)v.findViewById(R.id.view_loading);
		emptyLayout = (LinearLayout)v.findViewById(R.id.view_load_data_null);
		loadMoreText = (TextView)v.findViewById(R.id.loadmore);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Detaches the kept rootView from its old parent so that the next onCreateView can return
		// it and have it attached again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		// Every adapter item is a movieSection built in onResult, which makes this cast hold.
		movieSection section = (movieSection)adapter.getItem(position);
		Intent intent = new Intent(getActivity(), VstVideoDetailActivity.class);
		intent.putExtra("mvid", section.getMovie().getMvid());
		intent.putExtra("topid", topId);
		startActivity(intent);
	}
}
