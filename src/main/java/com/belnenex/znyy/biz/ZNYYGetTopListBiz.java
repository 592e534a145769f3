/*
 * Fetches the media server's top categories with a blocking GET of toplist.action and returns the
 * answer's data list, or null when the request fails or the answer has no list.
 */
package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.model.toplistItem;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetTopListBiz {
    /** The top categories. */
    public static List<toplistItem> getTopList(ZNYYAPI znyyapi) {
        return MediaList.get("toplist.action", znyyapi, new TypeReference<listRoot<toplistItem>>() {});
    }
}
