/*
 * Lists the channels whose names match the text in the search box, filtering again on every edit
 * and every time the view is created. The channel manager's groups are flattened into channelList
 * under channelLock, and each filter run uses the box's current text. A tapped row's channel is
 * sent to the TV at the app's stored address. Cancel hides the keyboard and asks the main activity
 * to hide the search.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnenex.vst.activity.PlayControl;
import com.belnenex.vst.adapter.ChannelSearchListAdapter;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.manager.ChannelManager;
import com.belnenex.znyy.model.channel;
import com.belnenex.znyy.model.channellist;
import com.belnenex.znyy.model.channellistRoot;
import com.mmxcanvasplus.R;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.OnlineMainActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Searches the loaded channels by name as the user types; a tap plays the channel on the TV and
 * Cancel closes the search.
 */
public class channelSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Guards channelList, which loadChannels clears and refills in place.
	 */
	final Object channelLock = new Object();
	Collection<channel> channelList = new ArrayList<channel>();
	ChannelSearchListAdapter searchAdapter;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view, adapter and listeners are built only once and reused when the view is
		// created again, so no second text watcher is added.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vst_channel_search, null);
			searchAdapter = new ChannelSearchListAdapter(getActivity());
			ListView list = (ListView) rootView.findViewById(R.id.vst_channel_search_list);
			list.setAdapter(searchAdapter);
			list.setOnItemClickListener(this);
			list.setEmptyView(rootView.findViewById(R.id.vst_channel_search_empty_view));
			rootView.findViewById(R.id.vst_channel_search_cancel).setOnClickListener(this);
			((android.widget.EditText) rootView.findViewById(R.id.vst_channel_searchEdit)).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// A new filter runs on every edit, using the box's full text.
					new SearchFilter(channelSearchFragment.this).filter(s);
				}
			});
		}
		// On every view creation the channels are reloaded and the current text is filtered again,
		// so a reused view shows the manager's latest data.
		loadChannels();
		new SearchFilter(this).filter(((android.widget.EditText) rootView.findViewById(R.id.vst_channel_searchEdit)).getText());
		return rootView;
	}

	private void loadChannels() {
		channellistRoot root = ChannelManager.getInstance().getchannellistRoot();
		synchronized (channelLock) {
			channelList.clear();
			// A missing root, data or list leaves the channel list empty instead of failing.
			if (root != null && root.getData() != null && root.getData().getList() != null) {
				for (channellist group : root.getData().getList()) {
					// Groups are appended in order, so a channel that is in two groups appears
					// twice.
					channelList.addAll(group.getRecords());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vst_channel_search_cancel) {
			UIUtil.hideSoftKeyboard(getActivity());
			((OnlineMainActivity) getActivity()).setChannelSearchVisible(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContextApp app = (ContextApp) getActivity().getApplication();
		// The channel is taken from the adapter at the clicked position.
		PlayControl.getInstance().sendChannel(app.getIp(), (channel) searchAdapter.getItem(position));
	}
}
