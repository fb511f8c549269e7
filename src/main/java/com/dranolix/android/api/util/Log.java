/*
 * Thin wrapper over android.util.Log with the same tags and levels. Messages pass through
 * String.valueOf, so a null message is logged as the text null instead of being passed on as null.
 */
package com.dranolix.android.api.util;

/**
 * 日志工具，转发给 android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
