/*
 * Asks the connected TV for its installed apps and parses the JSON answer into a list. Gives null
 * when there is no socket, no answer or JSON that does not parse.
 */
package com.belnenex.znyy.biz;

import com.zalletia.apkmanager.ApkInstatlledInfo;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetTVInstalledApps {
    /** The apps installed on the TV. */
    public static ArrayList<ApkInstatlledInfo> getTVInstalledApps(ZNYYAPI znyyapi) {
        return TvQuery.list("getInstalledApps", new TypeReference<ArrayList<ApkInstatlledInfo>>() {});
    }
}
