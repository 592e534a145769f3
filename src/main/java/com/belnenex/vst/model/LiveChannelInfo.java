package com.belnenex.vst.model;

/** A live channel of the downloaded channel database. */
public class LiveChannelInfo {
    public int backId, num, epgId, status;
    public String vid, area, cat, epgCode, qxd, title;
    public String[] urls;
}
