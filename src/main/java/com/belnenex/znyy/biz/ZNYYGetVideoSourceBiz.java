package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.model.moviesource;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetVideoSourceBiz {
    /** A page of a movie's sources (episodes), from the offset in the params. */
    public static List<moviesource> getVideoSource(ZNYYAPI znyyapi) {
        return MediaList.get("mvsource.action", znyyapi, new TypeReference<listRoot<moviesource>>() {});
    }
}
