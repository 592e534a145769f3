package com.zalletia.belnenex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Turns a local path into the space-free URL path that the TV fetches from the phone's file server. */
public class URLHelper {
    public static String encode(String path) {
        StringBuilder url = new StringBuilder();
        String[] segments = path.split("/", -1);
        try {
            for (int i = 0; i < segments.length; i++) {
                if (i > 0) {
                    url.append('/');
                }
                url.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            return path;
        }
        return url.toString();
    }
}
