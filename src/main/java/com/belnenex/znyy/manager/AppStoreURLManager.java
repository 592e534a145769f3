package com.belnenex.znyy.manager;

import com.zalletia.belnenex.Hosts;

import net.tsz.afinal.http.AjaxParams;

/** The query parameters of the app store's requests, and its addresses. */
public class AppStoreURLManager {
    private static final String BASE = "http://openapi.shafa.com";

    public static AjaxParams getCategoriesParams() {
        return new AjaxParams();
    }

    /** A category's apps (or a search's, with the key's pinyin initials as term) from the 1-based page. */
    public static AjaxParams getAppListParams(String term, int page) {
        AjaxParams params = new AjaxParams();
        params.put("term", term);
        params.put("page", String.valueOf(page));
        return params;
    }

    /** What the TV needs to download and install an app. */
    public static AjaxParams getDownloadParams(String url, String packageName) {
        AjaxParams params = new AjaxParams();
        params.put("url", url);
        params.put("package_name", packageName);
        return params;
    }

    public static AjaxParams getAppDetailParams(String id) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        return params;
    }

    /** A path of the store server made absolute against its address; a full url stays as it is. */
    public static String toFullUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Hosts.resolve(BASE) + (path.startsWith("/") ? "" : "/") + path;
    }
}
