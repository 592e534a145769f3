/*
 * Shows live channel groups as tabs: a ViewPager driven by ChannelPagerAdapter under a
 * TabPageIndicator. The first onCreateView builds the views and requests the live channel list,
 * with this fragment acting as the network callback. On a result, the whole root is stored in
 * ChannelManager and the group names are appended to groupNames. The adapter and the indicator are
 * then notified so that tabs appear. A null result or a missing group list shows the empty view
 * instead, and the loading view is hidden in every case.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalletia.belnenex.OnlineMainActivity;
import com.belnenex.viewpager.TabPageIndicator;
import com.belnenex.znyy.manager.ChannelManager;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.channellistRoot;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class onlineChannelsFragment extends Fragment implements View.OnClickListener, ZNYYNetworkAsyncTask.OnNetworkResult{
private View rootView;
	
	private ChannelPagerAdapter pagerAdapter;
	
	private ViewPager viewPager;
	
	private TabPageIndicator indicator;
	
	private ArrayList<Fragment> fragments;
	
	private LinearLayout loadingLayout,  emptyLayout;

	/**
	 * Shared with ChannelPagerAdapter, which takes its count, titles and pages from here. It
	 * starts empty, so no tabs exist until onResult fills it.
	 */
	ArrayList<String> groupNames = new ArrayList<>();

	private void initViews(View rootView){
		// Pages are hosted by the activity's fragment manager rather than this fragment's child
		// manager.
		pagerAdapter = new ChannelPagerAdapter(this, getActivity().getSupportFragmentManager());

		viewPager = (ViewPager)rootView.findViewById(R.id.channel_pager);

		viewPager.setAdapter(pagerAdapter);

		indicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
		// The indicator is bound to the pager once here. Later tab changes reach it through
		// indicator.notifyDataSetChanged in onResult.
		indicator.setViewPager(viewPager);


		loadingLayout = (LinearLayout)rootView.findViewById(R.id.view_loading);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.view_load_data_null);
		
		rootView.findViewById(R.id.online_channel_right_layout).setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.online_channels_fragment, null);
			initViews(rootView);
			getLiveChannels();
		}
		return rootView;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onResult(Object result) {
		if(result != null) {
			channellistRoot root = (channellistRoot) result;

			ChannelManager.getInstance().setChannellistRoot(root);
			// Every level of the parsed response is checked, because any of data, info or group
			// may be absent.
			if(root.getData() != null && root.getData().getInfo() != null && root.getData().getInfo().getGroup() != null) {
				// addAll appends, so a second successful getLiveChannels call would add its groups
				// after the existing ones.
				groupNames.addAll(root.getData().getInfo().getGroup());
                pagerAdapter.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
			}
			else {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// Runs after both the success and the empty branch, so the loading view never stays up
		// once a result arrives.
		loadingLayout.setVisibility(View.GONE);
	}


	public void getLiveChannels() {
		AjaxParams params = URLManager.getLiveChannelsParams();

		ZNYYAPI requestAPI = new ZNYYAPI(params);


		ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(getActivity(), 32, requestAPI, this);
		asyncTask.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Asks the host to show channel search; the cast requires the host activity to be an
		// OnlineMainActivity.
		case R.id.online_channel_right_layout:
			((OnlineMainActivity)getActivity()).setChannelSearchVisible(true);
			break;
		default:
			break;
		}
	}
}
