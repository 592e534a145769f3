package com.belnenex.znyy.biz;

import com.belnenex.znyy.network.ZNYYAPI;

public class ZNYYSetDownloadAppBiz {
    /** Asks the TV to download and install the app of the params; the TV's answer, or null. */
    public static Object setDownloadApp(ZNYYAPI znyyapi) {
        return TvQuery.ask("downloadApp", znyyapi.params.toString());
    }
}
