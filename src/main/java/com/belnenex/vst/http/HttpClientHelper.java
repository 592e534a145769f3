package com.belnenex.vst.http;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP requests of the VST layer, with Apache HttpClient. The params go in the query of
 * a GET and in the form of a POST. Null when the request fails.
 */
public class HttpClientHelper {
	public static HttpResult doGet(String url, Header[] headers, NameValuePair[] params) {
		return doRequest(url, headers, params, "get", 0);
	}

	public static HttpResult doPost(String url, Header[] headers, NameValuePair[] params) {
		return doRequest(url, headers, params, "post", 0);
	}

	/** method "post" posts the params, any other (or null) gets; retries is how often to try again. */
	public static HttpResult doRequest(String url, Header[] headers, NameValuePair[] params, String method, int retries) {
		try {
			return request(url, headers, params, method, retries);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static HttpResult request(String url, Header[] headers, NameValuePair[] params, String method, int retries)
			throws java.io.UnsupportedEncodingException {
		HttpRequestBase request;
		if ("post".equals(method)) {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
			}
			request = post;
		} else {
			String query = params == null ? "" : URLEncodedUtils.format(Arrays.asList(params), "UTF-8");
			request = new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
		}
		if (headers != null) {
			request.setHeaders(headers);
		}
		for (int attempt = 0; attempt <= retries; attempt++) {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request);
				return new HttpResult(response.getStatusLine().getStatusCode(), EntityUtils.toByteArray(response.getEntity()));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}
}
