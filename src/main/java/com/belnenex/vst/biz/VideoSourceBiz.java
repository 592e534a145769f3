/*
 * Loads the JSON at a URL, runs it through PinyinUtils.decodeUnicode and binds it to a
 * VideoSource. A null fetch or a Jackson exception gives null.
 */
package com.belnenex.vst.biz;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.http.HttpUtils;
import com.belnenex.vst.model.VideoSource;

import java.io.IOException;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class VideoSourceBiz {

	public static VideoSource getVideoSource(String url){
		String json = HttpUtils.getHtml(url, null, null);
		if(json != null){
			json = PinyinUtils.decodeUnicode(json);
			LogUtil.logInfo("url " + url + "json " + json);
			try {
				VideoSource videoSource = new ObjectMapper().readValue(json,
						new TypeReference<VideoSource>() {
						});
				// The log line dereferences getData() and getVolume(). A NullPointerException
				// there is not among the caught exceptions, so it propagates to the caller.
				LogUtil.logInfo("volume size "+videoSource.getData().getVolume().size());
				return videoSource;
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
