/*
 * Fetches one movie's details. It sends a GET with znyyapi.params to the voicebase action address
 * that Hosts resolves, then logs the body. Jackson parses the body into movieDetailRoot, and the
 * method returns the info movie inside its data. The return value of getSync is used as the body,
 * so the method waits for the request to finish.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieDetailRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGeTMovieDetailBiz {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static movie getMovieDetail(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
         movieDetailRoot mvdetail = null;
        try {

            res = (String) httpClient.getSync(Hosts.resolve("http://media.example/ex/api/voicebase.action"), znyyapi.params);

            LogUtil.logError("GetMovieDetail: " + res);
            // A body that PinyinUtils.isNotEmpty rejects is never parsed, and the method returns
            // null.
            if (PinyinUtils.isNotEmpty(res)) {

                ObjectMapper om = new ObjectMapper();
                mvdetail = om.readValue(res, movieDetailRoot.class);

                // Missing data or info falls through to the final return, so null stands for no
                // body, no info or a parse failure alike.
                if (mvdetail.getData() != null && mvdetail.getData().getInfo() != null) {
                    return mvdetail.getData().getInfo();
                }
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
