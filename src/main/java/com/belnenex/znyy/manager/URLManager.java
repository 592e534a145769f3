/*
 * Builds the AjaxParams for each media-server request. Every factory passes its name and value
 * strings to one helper, so each call returns a new AjaxParams object. The callers are the video
 * and channel requests.
 */
package com.belnenex.znyy.manager;

import net.tsz.afinal.http.AjaxParams;

/**
 * The query parameters of the video and channel requests. Offsets (pageno) are 1-based positions
 * in the server's list.
 */
public class URLManager {
    /**
     * Reads the arguments as name, value pairs. The loop stops when a name has no value after it,
     * so ("a","1","b") puts only a=1. With no arguments the result is empty.
     */
    private static AjaxParams params(String... pairs) {
        AjaxParams params = new AjaxParams();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    public static AjaxParams getTopListParams() {
        return params();
    }

    /**
     * start is sent as pageno, so it is a 1-based list position, not a page number. For example,
     * typeid 3, start 21 and size 20 send typeid=3, pageno=21, pagesize=20, which asks for the
     * 21st entry onward.
     */
    public static AjaxParams getMoviesByTypeParams(int typeid, int start, int size) {
        return params("typeid", String.valueOf(typeid), "pageno", String.valueOf(start), "pagesize", String.valueOf(size));
    }

    public static AjaxParams buildSearchParams(int topid, String key) {
        return params("topid", String.valueOf(topid), "keyword", key);
    }

    public static AjaxParams buildListParams(int topid, String savekey, int size) {
        return params("topid", String.valueOf(topid), "savekey", savekey, "pagesize", String.valueOf(size));
    }

    public static AjaxParams getVideoDetailParams(int topid, String mvid) {
        return params("topid", String.valueOf(topid), "mvid", mvid);
    }

    /**
     * Builds exactly the same keys and values as getVideoDetailParams.
     */
    public static AjaxParams getMoreMoviesParams(int topid, String mvid) {
        return params("topid", String.valueOf(topid), "mvid", mvid);
    }

    /**
     * offset is a list position sent as pageno. Passing 1 asks for the sources from the first
     * entry.
     */
    public static AjaxParams getMovieSourceParams(int topid, String mvid, int offset) {
        return params("topid", String.valueOf(topid), "mvid", mvid, "pageno", String.valueOf(offset));
    }

    public static AjaxParams getLiveChannelsParams() {
        return params();
    }
}
