/*
 * Fetches text from a URL, passes it through PinyinUtils.decodeUnicode and maps it with Jackson
 * onto a HotSearchlist. It returns null when the fetch yields null or parsing fails.
 */
package com.belnenex.vst.biz;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.HotSearchlist;

import java.io.IOException;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class HotSerachBiz {
	/* 获取热搜列表数据 */
	public static HotSearchlist fetchHotSearch(String url) {
		String json = HttpUtils.getHtml(url, null, null);
		if (json != null) {
			json = PinyinUtils.decodeUnicode(json);
			LogUtil.logInfo("url " + url + "json " + json);
			try {
				// JsonProcessingException extends IOException, so it must be caught first. Both
				// paths just print the trace and fall through to the final null.
				return new ObjectMapper().readValue(json,
						new TypeReference<HotSearchlist>() {
						});
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
