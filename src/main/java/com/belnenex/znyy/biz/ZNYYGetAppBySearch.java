/*
 * Searches apps. It logs znyyapi.params and sends them in a GET to the search.json address that
 * Hosts resolves. The body goes through PinyinUtils.decodeUnicode, Jackson parses it into
 * appsFromSearch, and the method returns that result's app list.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.model.appDetails;
import com.belnenex.znyy.model.appsFromSearch;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGetAppBySearch {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static List<appDetails> getAppBySearch(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        appsFromSearch searchResult = null;

        try {

            LogUtil.logError("req:" + znyyapi.params);

            res = (String) httpClient.getSync(Hosts.resolve("http://openapi.shafa.com/v1/search.json"), znyyapi.params);

            if (res != null) {

                // Decoded before parsing, and the decoded text is what gets logged.
                res = PinyinUtils.decodeUnicode(res);
                LogUtil.logError(res);
                ObjectMapper om = new ObjectMapper();

                searchResult = om.readValue(res, appsFromSearch.class);

                // A body that is the JSON literal null parses to a null result, which is caught
                // here along with missing data. An empty list is returned as it is.
                if(searchResult==null || searchResult.getData()==null){
                    return null;
                }

                return searchResult.getData();
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
