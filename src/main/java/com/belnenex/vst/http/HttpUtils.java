/*
 * Static helpers over HttpClientHelper and NetWorkHelper: fetch a page as text or bytes, returning
 * null unless the status is 200; find where a URL redirects to; and check connectivity, turning
 * most failures into false.
 */
package com.belnenex.vst.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class HttpUtils {
	private static final String TAG = "HttpUtils";

	/**
	 * Returns null when there is no response, the status is not 200, or reading the body throws.
	 */
	public static String getHtml(String url, Header[] header, NameValuePair[] params) {
		String result = null;
		System.out.println("直播："+url);
		HttpResult res = HttpClientHelper.doGet(url, header, params);
		if (res != null && res.getStatuCode() == 200) {
			try {
				result = res.getHtml();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String requestHtml(String url, Header[] header,
			NameValuePair[] params, String method) {
		String result = null;
		System.out.println("直播："+url);
		HttpResult res;
		// Only the exact lowercase "post" sends a POST; "POST", null or any other value sends a
		// GET. Unlike getHtml, errors while reading the body are not caught here.
		if ("post".equals(method)) {
			res = HttpClientHelper.doPost(url, header, params);
		} else {
			res = HttpClientHelper.doGet(url, header, params);
		}
		if (res != null && res.getStatuCode() == 200) {
			result = res.getHtml();
		}
		return result;
	}

	public static boolean isNetworkConnected(Context pContext) {
		return NetWorkHelper.isNetworkConnected(pContext);
	}

	public static String resolveRedirectUrl(String url, Header[] header, NameValuePair[] params) {
		HttpURLConnection conn = null;
		try {
			URL baseUrl = new URL(url);
			conn = (HttpURLConnection) baseUrl.openConnection();
			if(header != null && header.length >  0){
				for (Header requestHeader : header) {
					conn.setRequestProperty(requestHeader.getName(), requestHeader.getValue());
				}
			}
			// getResponseCode sends the request, and HttpURLConnection follows redirects by
			// default, so getURL then gives the final address.
			System.out.println("返回码: " + conn.getResponseCode());
			return conn.getURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after an exception, so the caller gets the input URL back unchanged.
		return url;

	}

	/**
	 * Any exception from NetWorkHelper is reported as disabled.
	 */
	public static boolean isMobileDataEnabled(Context pContext) {
		boolean result;
		try {
			result = NetWorkHelper.isMobileDataEnabled(pContext);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean isWifiEnabled(Context pContext) {
		boolean result;
		try {
			result = NetWorkHelper.isWifiEnabled(pContext);
		} catch (Exception e) {
			Log.e("httpUtils.isWifiDataEnable()", e.getMessage());
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static byte[] getBytes(String url, Header[] header,
			NameValuePair[] params) {
		HttpResult res = HttpClientHelper.doRequest(url, header, params, null, 0);
		// Same status rule as getHtml: any non-200 or missing response returns null.
		if (res != null && res.getStatuCode() == 200) {
			return res.getResponse();
		}
		return null;
	}

}
