package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetVideoSearchBiz {
    /** The movies of a top category whose name holds the keyword. */
    public static List<movie> getVideoSearch(ZNYYAPI znyyapi) {
        return MediaList.get("search.action", znyyapi, new TypeReference<listRoot<movie>>() {});
    }
}
