/*
 * Shows a grid for one top-list entry, with a few movies per type, each type under its own sticky
 * header. newInstance stores the entry and the type list without its first element. Each
 * onLoadMoreItems call fetches up to six movies for the type at pageIndex. It tags them with that
 * type's name and index as their section, appends them and advances pageIndex. Paging stops after
 * the last type or on a null result. Tapping a movie opens its detail screen; tapping a header
 * opens the recent-update list for that type.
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

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.stickygridheaders.OnHeaderChildClickListener;
import com.belnenex.stickygridheaders.PagingableListener;
import com.belnenex.stickygridheaders.StickyGridHeadersGridView;
import com.belnenex.vst.activity.VstRecentUpdateVideosActivity;
import com.belnenex.vst.activity.VstVideoDetailActivity;
import com.belnenex.znyy.adapter.VideoInfoAdapter;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieSection;
import com.belnenex.znyy.model.mvtype;
import com.belnenex.znyy.model.toplistItem;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public final class onlineSortFragment extends Fragment  implements AdapterView.OnItemClickListener, OnHeaderChildClickListener, PagingableListener
{

	private View rootView;
	
	LinearLayout loadingLayout,  emptyLayout;
	TextView loadMoreText;
	StickyGridHeadersGridView gridView;
	VideoInfoAdapter adapter;

	/**
	 * Types in display order. A section's header position equals its index here, which
	 * onHeaderChildClick relies on.
	 */
	List<mvtype> types = new ArrayList<>();

	private toplistItem topItem;
	
	public onlineSortFragment()
	{
	}

	public static onlineSortFragment newInstance(toplistItem toplistItem, List<mvtype> types) {
		onlineSortFragment fragment = new onlineSortFragment();
		fragment.topItem = toplistItem;
		// Skips the first type, so [A, B, C] leaves [B, C] to be shown.
		if(types.size() >0)
			types.remove(0);
		fragment.types.addAll(types);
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
		setUserVisibleHint(true);
		return rootView;
	}


	/**
	 * Index of the next type to fetch, which is also the section index given to that type's
	 * movies; it starts at 0.
	 */
	int pageIndex = 0;
	@Override
	public void onLoadMoreItems()
	{
		// Nothing can be requested without an entry, or once every type has been fetched.
		if(topItem == null)
		{
			return;
		}
		if(pageIndex >= types.size())
		{
			return;
		}

		// Page 1 with size 6 caps each section at six movies. With types [B, C], two calls give
		// two sections of up to six movies each.
		AjaxParams params = URLManager.getMoviesByTypeParams(types.get(pageIndex).getTypeid(), 1, 6);
		ZNYYAPI requestAPI = new ZNYYAPI(params);

		ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(getActivity(), 9, requestAPI, new ZNYYNetworkAsyncTask.OnNetworkResult() {

			@Override
			public void onLoadStart() {
		        if(adapter.getCount() > 0)
		        {
		            loadMoreText.setVisibility(View.VISIBLE);
		        }

		}

		@Override
		public void onResult(Object result) {
		if(result  != null)
		{
		List<movie>  listMovies= (List<movie>)result;
			// pageIndex is read before the increment below, so this batch is labelled with the
			// type that was requested.
			mvtype type = types.get(pageIndex);
			List<movieSection> listSections = new ArrayList<movieSection>();
			for(int i=0; i <listMovies.size(); i++)
			{

				// The section index pageIndex is what later maps a header click back to
				// types.get(pos).
				movieSection section = new movieSection(type.getTypename(), pageIndex, listMovies.get(i));
				listSections.add(section);
			}
			LogUtil.logError("type name is " + type.getTypename());
			// Pre-increment: with two types, the second result moves pageIndex from 1 to 2, which
			// equals the size and turns paging off.
			if(++pageIndex >= types.size()) {
				gridView.setHasMoreItems(false);
			}
			adapter.addSections(listSections);

		}
		else
		{
			// A null result stops paging, so no later type is requested.
			gridView.setHasMoreItems(false);
		}
			// Runs on both outcomes so the grid leaves its loading state and both progress views
			// are hidden.
			gridView.onFinishLoading();
			loadingLayout.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.GONE);

			}

		});
		asyncTask.execute();

	}
	@Override
	public void onHeaderChildClick(long position)
	{
		// The header position is the section index set in onResult, that is, the type's index in
		// types.
		int pos = (int)position;
	    Intent intent = new Intent(getActivity(), VstRecentUpdateVideosActivity.class);
			intent.putExtra("typeid", types.get(pos).getTypeid());
	      intent.putExtra("topid", topItem.getTopid());
	      // The title joins the entry and type names, for example "Movies" and "Action" give
	      // "Movies(Action)".
	      intent.putExtra("name", topItem.getName() + "(" + types.get(pos).getTypename() + ")");
	      startActivity(intent);
	}
	public void initAdapter()
	{
		adapter = new VideoInfoAdapter(getActivity());
		gridView.setAdapter(adapter);
	}

	public void initViews(View v)
	{
		gridView = (StickyGridHeadersGridView)v.findViewById(R.id.paging_grid_view);
		gridView.setPagingableListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnHeaderChildClickListener(this);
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
		// Removes the kept rootView from its parent so that onCreateView can hand the same view
		// back for attachment.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		// Adapter items are the movieSection objects appended in onResult.
		movieSection section = (movieSection)adapter.getItem(position);
		Intent intent = new Intent(getActivity(), VstVideoDetailActivity.class);
		intent.putExtra("mvid", section.getMovie().getMvid());
		intent.putExtra("topid", topItem.getTopid());
		startActivity(intent);
	}
}
