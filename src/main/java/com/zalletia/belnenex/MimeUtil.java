/*
 * Looks up a lowercased extension in a fixed table that the static block builds once. Unknown
 * extensions fall back to application/octet-stream.
 */
package com.zalletia.belnenex;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The MIME type of a file, from the extension of its path or name; never null. */
public class MimeUtil {
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        // This loop first writes jpg as image/jpg; the put below it overwrites that with
        // image/jpeg. Moving that put above the loop would undo the change.
        for (String ext : new String[] {"jpg", "jpeg", "png", "gif", "bmp", "webp"}) {
            TYPES.put(ext, "image/" + ext);
        }
        TYPES.put("jpg", "image/jpeg");
        // mp3 is changed to audio/mpeg the same way; the other audio extensions keep audio/<ext>.
        for (String ext : new String[] {"mp3", "wav", "aac", "flac", "ogg", "m4a", "wma", "amr", "ape", "mid"}) {
            TYPES.put(ext, "audio/" + ext);
        }
        TYPES.put("mp3", "audio/mpeg");
        for (String ext : new String[] {"mp4", "mkv", "avi", "3gp", "mov", "wmv", "flv", "rmvb", "ts", "mpg", "mpeg", "webm", "m4v"}) {
            TYPES.put(ext, "video/" + ext);
        }
        TYPES.put("txt", "text/plain");
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("apk", "application/vnd.android.package-archive");
        TYPES.put("zip", "application/zip");
    }

    public static String getMimeType(String path) {
        // Takes everything after the last dot. With no dot, lastIndexOf gives -1 and the whole
        // name becomes the key. For example, "Photo.JPG" looks up "jpg" and gets image/jpeg, while
        // "README" looks up "readme" and gets application/octet-stream.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = TYPES.get(ext);
        return type == null ? "application/octet-stream" : type;
    }
}
