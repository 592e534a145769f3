/*
 * Fetches a list of movies. It sends a GET with znyyapi.params to the mvlist action, logs the body
 * and parses it into movielistRoot, then returns the list inside its data. It returns null for a
 * null body, for missing data or list, for an empty list and for a parse failure, so callers
 * cannot tell an empty result from a failed one.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movielistRoot;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGeTMovieListBiz {

    static int requestCount = 0;

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static List<movie> getMovieList(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        movielistRoot mvr = null;
        try {
            res = (String) httpClient.getSync(Hosts.resolve("http://media.example/ex/api/mvlist.action"), znyyapi.params);

            LogUtil.logError("GetMovieList: " + res);
            // Only a null body returns here. An empty string still reaches Jackson, which throws
            // on input with no content, and the catch below ends in null.
            if (res == null) {
                return null;
            } else {
                ObjectMapper om = new ObjectMapper();
                mvr = om.readValue(res, movielistRoot.class);
                // An empty list becomes null here, while ZNYYGeTMvtypeListBiz returns an empty
                // list as it is.
                if (mvr.getData() == null
                        || mvr.getData().getList() == null
                        || mvr.getData().getList().size() <= 0) {
                    return null;
                } else {
                    LogUtil.logError("GetMovieList size : " + mvr.getData().getList().size());
                    return mvr.getData().getList();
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
