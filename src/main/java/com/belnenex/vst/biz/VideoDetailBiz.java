/*
 * Fetches a URL, decodes it with PinyinUtils.decodeUnicode and binds the JSON to a
 * VideoDetailInfo. It gives null on a null response or a Jackson failure.
 */
package com.belnenex.vst.biz;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.VideoDetailInfo;

import java.io.IOException;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class VideoDetailBiz {
	/* 获取视频详情 */
	public static VideoDetailInfo getVideoDetail(String url) {
		String json = HttpUtils.getHtml(url, null, null);
		if (json != null) {
			json = PinyinUtils.decodeUnicode(json);
			// Unlike the sibling fetchers, this logs only the decoded body, not the URL.
			LogUtil.logInfo(json);
			try {
				return new ObjectMapper().readValue(json,
						new TypeReference<VideoDetailInfo>() {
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
