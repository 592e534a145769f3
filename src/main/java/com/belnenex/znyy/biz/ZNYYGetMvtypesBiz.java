package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.model.mvtype;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetMvtypesBiz {
    /** The types of each top category, as maps from the top id to its types. */
    public static List<Map<String, List<mvtype>>> getMvtypes(ZNYYAPI znyyapi) {
        return MediaList.get("mvtypes.action", znyyapi, new TypeReference<listRoot<Map<String, List<mvtype>>>>() {});
    }
}
