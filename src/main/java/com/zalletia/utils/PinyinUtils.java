package com.zalletia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text helpers of the online screens. */
public class PinyinUtils {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Turns each \\uXXXX escape into its character; other text stays as it is. */
    public static String decodeUnicode(String s) {
        Matcher m = UNICODE_ESCAPE.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(out);
        return out.toString();
    }
}
