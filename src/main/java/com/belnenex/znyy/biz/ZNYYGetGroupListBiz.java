package com.belnenex.znyy.biz;

import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ZNYYGetGroupListBiz {
    /** The groups of the server; no screen asks for them. */
    public static List<Object> getGroupList(ZNYYAPI znyyapi) {
        return MediaList.get("grouplist.action", znyyapi, new TypeReference<listRoot<Object>>() {});
    }
}
