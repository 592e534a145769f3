/*
 * Asks the connected TV for the app downloads it has in progress and parses the JSON answer into a
 * list. Gives null when there is no socket, no answer or JSON that does not parse.
 */
package com.belnenex.znyy.biz;

import com.zalletia.apkmanager.AppStoreDownload;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetTVDownloadingApps {
    /** The TV's app downloads in progress. */
    public static ArrayList<AppStoreDownload> getTVDownloadingApps(ZNYYAPI znyyapi) {
        return TvQuery.list("getDownloadingApps", new TypeReference<ArrayList<AppStoreDownload>>() {});
    }
}
