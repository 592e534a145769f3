/*
 * Fetches the app type categories. It logs the request and sends znyyapi.params in a GET to the
 * schemas/type.json address that Hosts resolves. The body is logged once raw and once after
 * PinyinUtils.decodeUnicode, then parsed into appCategoryRootList. The method returns the category
 * list only when it holds at least one element.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.Hosts;
import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.model.appCategoryRoot;
import com.belnenex.znyy.model.appCategoryRootList;
import com.belnenex.znyy.network.ZNYYAPI;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ZNYYGetAppTopList {

    /**
     * 具体的请求
     *
     * @return 返回请求到的数据
     */
    public static List<appCategoryRoot> getAppTopList(ZNYYAPI znyyapi) {

        FinalHttp httpClient = new FinalHttp();

        String res = null;
        appCategoryRootList appCateByTypeResult = null;
        try {

            // The logged URL is the literal string, not the value that Hosts.resolve returns for
            // the request.
            LogUtil.logError("req:" + znyyapi.params + " url http://openapi.shafa.com/v1/schemas/type.json");

            res = (String) httpClient.getSync(Hosts.resolve("http://openapi.shafa.com/v1/schemas/type.json"), znyyapi.params);

            LogUtil.logError("json:" + res);

            if (res != null) {

                // Parsing uses the decoded text; the raw body was already logged above.
                res = PinyinUtils.decodeUnicode(res);
                LogUtil.logError(res);
                ObjectMapper om = new ObjectMapper();

                appCateByTypeResult = om.readValue(res, appCategoryRootList.class);

                // A null result, missing data or an empty list all give null, so callers get
                // either a non-empty list or null.
                if(appCateByTypeResult == null || appCateByTypeResult.getData()==null || appCateByTypeResult.getData().size()<=0){
                    return null;
                }

                return appCateByTypeResult.getData();
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
