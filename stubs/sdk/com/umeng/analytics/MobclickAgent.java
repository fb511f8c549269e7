/*
 * Stand-in for the umeng analytics SDK (not served by any registry): the page and session calls
 * the app makes. An analytics service is not rebuilt; these calls only log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.v(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.v(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.v(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.v(TAG, "pause " + context);
    }
}
