/*
 * Fetches keyword search results, decodes them with PinyinUtils.decodeUnicode and parses a
 * keySearchResult wrapper with Jackson. Only its VideoList payload is returned.
 */
package com.belnenex.vst.biz;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.VideoList;
import com.belnenex.vst.model.keySearchResult;

import java.io.IOException;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class keySerachBiz {

	/* 根据关键字搜索视频列表 */
	public static VideoList searchByKeyword(String url) {
		// Stays null unless parsing succeeds. So a null fetch, a Jackson exception or a wrapper
		// whose getData() is null all return null.
		VideoList videoList = null;
		String json = HttpUtils.getHtml(url, null, null);
		if (json != null) {
			json = PinyinUtils.decodeUnicode(json);
			LogUtil.logInfo("url " + url + "json " + json);
			try {
				keySearchResult result = new ObjectMapper().readValue(json,
						new TypeReference<keySearchResult>() {
						});
				videoList = result.getData(); 
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return videoList;
	}
}
