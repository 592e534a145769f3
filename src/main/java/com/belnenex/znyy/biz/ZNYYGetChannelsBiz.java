/*
 * Fetches the channel list. It sends a GET with znyyapi.params to the channelslist action that
 * Hosts resolves, logs the body and parses it into channellistRoot. The whole root object is
 * returned.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.model.channellistRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGetChannelsBiz {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static channellistRoot getChannels(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        channellistRoot channellListRoot = null;
        try {

            res = (String) httpClient.getSync(Hosts.resolve("http://media.example/ex/api/channelslist.action"), znyyapi.params);

            LogUtil.logError("GetChannels: " + res);

            // Parsing runs only for a body that PinyinUtils.isNotEmpty accepts; otherwise the
            // method returns null.
            if (PinyinUtils.isNotEmpty(res)) {

                ObjectMapper om = new ObjectMapper();
                channellListRoot = om.readValue(res, channellistRoot.class);
                // The root is passed back without checking its contents.
                return channellListRoot;
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
