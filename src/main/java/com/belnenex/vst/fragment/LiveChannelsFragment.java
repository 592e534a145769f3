/*
 * Shows the live channels of one channel type in a grid and sends a tapped channel to the address
 * held by the application. The type is read from the arguments bundle when the view is first
 * built. The channels are filtered from ChannelManager's already loaded list rather than fetched
 * here. The root view is inflated once and reused, and is detached from its old parent when the
 * view is recreated.
 */
package com.belnenex.vst.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ContextApp;
import com.belnenex.vst.activity.PlayControl;
import com.belnenex.vst.adapter.ChannelListAdapter;
import com.belnenex.znyy.manager.ChannelManager;
import com.belnenex.znyy.model.channel;
import com.belnenex.znyy.model.channellist;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

public class LiveChannelsFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private GridView gridView;

    private ChannelListAdapter channelAdapter;
    /**
     * Set by newInstance, then set again from the arguments in onCreateView.
     */
    private String channelType;

    /**
     * The type is kept in the arguments bundle too, so that a fragment the system recreates keeps it.
     */
    public static LiveChannelsFragment newInstance(String channeltype) {
        LiveChannelsFragment fragment = new LiveChannelsFragment();
        fragment.channelType = channeltype;
        Bundle args = new Bundle();
        args.putString("channeltype", channeltype);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * load channels data
     * @return the channels of this fragment's channel type
     */
    private ArrayList<channel> loadChannels() {
        ArrayList<channel> channels = new ArrayList<channel>();
        // Every list whose type matches, ignoring case, adds all its records in list order, so two
        // matching lists are concatenated. A null channelType matches nothing and gives an empty
        // list.
        for (channellist cl : ChannelManager.getInstance().getchannellistRoot().getData().getList()) {
            if (cl.getType().equalsIgnoreCase(channelType)) {
                channels.addAll(cl.getRecords());
            }
        }
        return channels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The field is refilled from the arguments because a recreated fragment keeps only its
            // arguments.
            channelType = getArguments().getString("channeltype");
            rootView = inflater.inflate(R.layout.live_channel_list_layout, null);
            initViews(rootView);
            initAdapter();
            updateChannels(loadChannels());
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void initAdapter() {
        channelAdapter = new ChannelListAdapter(getActivity());
        gridView.setAdapter(channelAdapter);
    }

    /**
     * Replaces the adapter's list and redraws the grid; it can be called again later to show a new
     * list.
     */
    public void updateChannels(ArrayList<channel> channels) {
        channelAdapter.setChannelList(channels);
        channelAdapter.notifyDataSetChanged();
    }

    public void initViews(View parentView) {
        gridView = (GridView) parentView.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        // A transparent selector hides the grid's default highlight on the pressed or focused
        // cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.logError("onclick the item " + position);
        ContextApp app = (ContextApp) getActivity().getApplication();
        channel channel = (channel) channelAdapter.getItem(position);
        // The channel is sent to the address returned by the application's getIp().
        PlayControl.getInstance().sendChannel(app.getIp(), channel);
    }
}
