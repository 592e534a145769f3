package com.belnenex.znyy.manager;

import com.belnenex.znyy.model.channellistRoot;

/** Holds the channel list last loaded, for the channel pages and the channel search. */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();
    private channellistRoot root;

    public static ChannelManager getInstance() {
        return instance;
    }

    public void setChannellistRoot(channellistRoot root) {
        this.root = root;
    }

    public channellistRoot getchannellistRoot() {
        return root;
    }
}
