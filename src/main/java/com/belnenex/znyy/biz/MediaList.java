package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.listRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * The list requests of the media server: a blocking GET of one action, whose answer is
 * {"data":{"list":[…]}}. The list is returned as it is, empty or not; null when the request fails
 * or the answer has no list.
 */
class MediaList {
    static <T> List<T> get(String action, ZNYYAPI znyyapi, TypeReference<listRoot<T>> type) {
        String res = (String) new FinalHttp().getSync(Hosts.resolve("http://media.example/ex/api/" + action), znyyapi.params);
        LogUtil.logError(action + ": " + res);
        if (res == null) {
            return null;
        }
        try {
            listRoot<T> root = new ObjectMapper().readValue(res, type);
            return root.getData() == null ? null : root.getData().getList();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
