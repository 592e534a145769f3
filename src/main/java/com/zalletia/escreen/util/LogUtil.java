/*
 * Static logging front end over android.util.Log, switched on and off by the enabled flag. Each
 * log method returns Log's result, or -1 when logging is off or a String message is null. The
 * overloads either use the fixed tag, take the tag from the simple runtime class name of a passed
 * object, or join several objects into one message through buildMessage. File helpers append raw
 * bytes to a path, and logHex prints bytes as hex.
 */
package com.zalletia.escreen.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used specially for Android device to log with
 *
 */
public final class LogUtil {

    /**
     * Convenience method to turn on logging
     */
    public static boolean enabled = true;

    /**
     * Tag used by every overload that takes no object for naming.
     */
    private static String tag = "miao";

    /**
     * The private constructor allows static use only.
     */
    private LogUtil() {
    }

    public static int logInfo(Object obj) {
        if (enabled && obj != null) {
            return Log.i(tag, obj.toString());
        }
        return -1;
    }

    /**
     * The tag is the simple name of clazz's runtime class, so clazz must not be null while logging
     * is on.
     */
    public static int logVerbose(Object clazz, String msg) {
        if (enabled) {
            return Log.v(clazz.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int logVerbose(String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.v(tag, msg, tr);
        }
        return -1;
    }

    /**
     * The varargs overloads never test for null; buildMessage turns a null array into an empty
     * message.
     */
    public static int logVerbose(Object... objs) {
        if (enabled) {
            return Log.v(tag, buildMessage(objs));
        }
        return -1;
    }

    public static int logVerbose(String msg) {
        if (enabled && msg != null) {
            return Log.v(tag, msg);
        }
        return -1;
    }

    /**
     * Accepts a message and does nothing with it.
     */
    public static void discard(String msg) {
        ;
    }

    public static int logInfo(Object clazz, String msg) {
        if (enabled) {
            return Log.i(clazz.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Convenience method to log informational messages on the Main logger.
     *
     * @param objs messages
     * @return -1 is returned when this logger is disabled.
     */
    public static int logInfo(Object... objs) {
        if (enabled) {
            return Log.i(tag, buildMessage(objs));
        }
        return -1;
    }

    public static int logWarn(Object clazz, String msg) {
        if (enabled) {
            return Log.w(clazz.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Convenience method to log warning messages on the Main logger.
     *
     * @param objs messages
     * @return -1 is returned when this logger is disabled.
     */
    public static int logWarn(Object... objs) {
        if (enabled) {
            return Log.w(tag, buildMessage(objs));
        }
        return -1;
    }

    public static int logError(Object clazz, String msg) {
        if (enabled) {
            return Log.e(clazz.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    /**
     * Convenience method to log error messages on the Main logger.
     *
     * @param objs messages
     * @return -1 is returned when this logger is disabled.
     */
    public static int logError(Object... objs) {
        if (enabled) {
            return Log.e(tag, buildMessage(objs));
        }
        return -1;
    }

    public static int logInfo(String msg) {
        if (enabled && msg != null) {
            return Log.i(tag, msg);
        }
        return -1;
    }

    public static int logError(String msg) {
        if (enabled && msg != null) {
            return Log.e(tag, msg);
        }
        return -1;
    }

    public static int logWarn(String msg) {
        if (enabled && msg != null) {
            return Log.w(tag, msg);
        }
        return -1;
    }

    public static int logInfo(String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.i(tag, msg, tr);
        }
        return -1;
    }

    public static int logError(String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.e(tag, msg, tr);
        }
        return -1;
    }

    public static int logWarn(String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.w(tag, msg, tr);
        }
        return -1;
    }

    public static int logDebug(Object clazz, String msg) {
        if (enabled) {
            return Log.d(clazz.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int logDebug(Object... objs) {
        if (enabled) {
            return Log.d(tag, buildMessage(objs));
        }
        return -1;
    }

    public static int logDebug(String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.d(tag, msg, tr);
        }
        return -1;
    }

    public static int logDebug(String msg) {
        if (enabled && msg != null) {
            return Log.d(tag, msg);
        }
        return -1;
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String formatTime(String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Appends the toString of each non-null argument with no separator, so ("id=", 7, null, "ok")
     * gives "id=7ok". A null or empty array gives "".
     */
    private static String buildMessage(Object... objs) {

        if (objs == null || objs.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object obj : objs) {
            if (obj != null) {
                builder.append(obj.toString());
            }
        }
        return builder.toString();
    }


    /**
     * Creates the file when it is missing, then opens it in append mode so earlier content is
     * kept. Any failure is printed and swallowed, and the stream is closed in finally. Does
     * nothing while logging is off.
     */
    public static void appendToFile(String fileName, byte[] buffer) {
        if (!enabled) {
            return;
        }


        FileOutputStream fos = null;


        try {
            File file2 = new File(fileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            fos = new FileOutputStream(fileName, true);
            fos.write(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Same as the overload above, but writes only the first length bytes; length must not exceed
     * buffer.length.
     */
    public static void appendToFile(String fileName, byte[] buffer, int length) {
        if (!enabled) {
            return;
        }


        FileOutputStream fos = null;


        try {
            File file2 = new File(fileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            fos = new FileOutputStream(fileName, true);
            fos.write(buffer, 0, length);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Ignores the enabled flag and always logs at error level under its own tag. Each byte is
     * masked to 0..255 and written as two uppercase hex digits after a space, so {10, -1} gives "
     * 0A FF". length must not exceed data.length.
     */
    public static void logHex(byte[] data, int length) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int v = data[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values so every byte takes exactly two characters.
            if (hv.length() == 1) {
                hv = '0' + hv;
            }

            builder.append(" " + hv.toUpperCase());
        }
        Log.e("devuser",builder.toString());

    }
}
