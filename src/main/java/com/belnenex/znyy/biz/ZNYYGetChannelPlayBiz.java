/*
 * Fetches channel playback data. It sends a GET with znyyapi.params to the channelsplay action
 * that Hosts resolves, logs the body, parses it into channelplayRoot and returns the whole root
 * object.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.channelplayRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGetChannelPlayBiz {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static channelplayRoot getChannelPlay(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        channelplayRoot channellListRoot = null;
        try {

            res = (String) httpClient.getSync(Hosts.resolve("http://media.example/ex/api/channelsplay.action"), znyyapi.params);

            LogUtil.logError("channelplayRoot: " + res);

            // Only a null body skips parsing; anything else goes to Jackson.
            if (res != null) {

                ObjectMapper om = new ObjectMapper();
                channellListRoot = om.readValue(res, channelplayRoot.class);
                // Returned without any check of its inner fields, so the caller has to test them
                // itself.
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
