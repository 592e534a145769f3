package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetVideoRecommandBiz {
    /** The hot list of a top category. */
    public static List<movie> getVideoRecommand(ZNYYAPI znyyapi) {
        return MediaList.get("hotlist.action", znyyapi, new TypeReference<listRoot<movie>>() {});
    }

    /** The movies recommended beside one movie. */
    public static List<movie> getRecommandPageState(ZNYYAPI znyyapi) {
        return MediaList.get("recommand.action", znyyapi, new TypeReference<listRoot<movie>>() {});
    }
}
