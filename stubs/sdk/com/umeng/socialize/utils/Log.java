/*
 * Stand-in for the umeng share SDK's log helper (not served by any registry).
 */
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
