package com.zalletia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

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

    /** The first letter of each Chinese character's pinyin; other characters stay as they are. */
    public static String toPinyinInitials(String s) {
        StringBuilder initials = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            initials.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        return initials.toString();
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
