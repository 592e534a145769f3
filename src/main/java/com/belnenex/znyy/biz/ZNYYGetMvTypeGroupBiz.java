package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetMvTypeGroupBiz {
    /** The type groups of the server; no screen asks for them. */
    public static List<Object> getMvTypeGroup(ZNYYAPI znyyapi) {
        return MediaList.get("mvtypegroup.action", znyyapi, new TypeReference<listRoot<Object>>() {});
    }
}
