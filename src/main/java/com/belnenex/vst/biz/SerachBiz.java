/*
 * Runs a search by fetching the given URL, passing the text through PinyinUtils.decodeUnicode and
 * mapping it with Jackson onto a VideoList.
 */
package com.belnenex.vst.biz;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.VideoList;

import java.io.IOException;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class SerachBiz {

	/* 搜索视频列表 */
	public static VideoList search(String url) {

		String json = HttpUtils.getHtml(url, null, null);
		if (json != null) {
			json = PinyinUtils.decodeUnicode(json);
			LogUtil.logInfo("url " + url + "json " + json);
			// Any parse or read failure is printed and the method falls to the final null, as it
			// does when the fetch returns null.
			try {
				VideoList list = new ObjectMapper().readValue(json,
						new TypeReference<VideoList>() {
						});
				LogUtil.logInfo("parse  list " + list);
				return list;
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
