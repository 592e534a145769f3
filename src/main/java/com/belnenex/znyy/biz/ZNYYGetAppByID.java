/*
 * Fetches one app's details. It logs znyyapi.params and sends them in a GET to the app.json
 * address that Hosts resolves. The body goes through PinyinUtils.decodeUnicode before Jackson
 * parses it into appGetByIDResult, and the method returns that result's data.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.model.appDetails;
import com.belnenex.znyy.model.appGetByIDResult;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 获取应用的详细信息
 */
public class ZNYYGetAppByID {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static appDetails getAppById(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        appGetByIDResult appByIDResult = null;
        try {

            LogUtil.logError("req:" + znyyapi.params);

            res = (String) httpClient.getSync(Hosts.resolve("http://openapi.shafa.com/v1/app.json"), znyyapi.params);


            if (res != null) {

                // The decoded text replaces the body, so both the log line and the parser see the
                // decoded form.
                res = PinyinUtils.decodeUnicode(res);
                LogUtil.logError(res);

                ObjectMapper om = new ObjectMapper();

                appByIDResult = om.readValue(res, appGetByIDResult.class);

                // The data is returned without a check, so a parsed response with no data also
                // gives null.
                return appByIDResult.getData();
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
