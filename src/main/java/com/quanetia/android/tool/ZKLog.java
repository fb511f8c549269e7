/*
 * Thin wrappers over android.util.Log at debug, verbose and error levels; each passes the message
 * through String.valueOf, so a null message is logged as the text "null".
 */
package com.quanetia.android.tool;

import android.util.Log;

/**
 * 日志工具
 */
public class ZKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
