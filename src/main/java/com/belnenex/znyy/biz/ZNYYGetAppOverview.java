/*
 * Fetches app overview groups. It sends a GET with znyyapi.params to the base v1 address that
 * Hosts resolves, logs the body and parses it into appsOverviewRoot, then returns its data list.
 * Unlike the other app requests here, the body is parsed without decodeUnicode.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.appsOverview;
import com.belnenex.znyy.model.appsOverviewRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGetAppOverview {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static List<appsOverview> getAppOverview(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        appsOverviewRoot channellListRoot = null;
        try {

            res = (String) httpClient.getSync(Hosts.resolve("http://openapi.shafa.com/v1"), znyyapi.params);

            LogUtil.logError("appsOverviewRoot: " + res);

            // A null body skips parsing and ends in the final null return.
            if (res != null) {

                ObjectMapper om = new ObjectMapper();
                channellListRoot = om.readValue(res, appsOverviewRoot.class);
                // Only a null data list returns null here. An empty list is logged with size 0 and
                // returned.
                if (channellListRoot.getData() == null || channellListRoot.getData() == null) {
                    return null;
                } else {
                    LogUtil.logError("appsOverviewRoot size : " + channellListRoot.getData().size());
                }
                return channellListRoot.getData();
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
