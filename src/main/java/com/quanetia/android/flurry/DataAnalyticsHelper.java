/*
 * Holds analytics settings in static fields and, with no service wired in, turns init, setup and
 * events into debug log lines. Setters must run before init for its log line to show them, and
 * nothing is logged unless setLogEnabled(true) was called.
 */
package com.quanetia.android.flurry;

import android.content.Context;

import com.quanetia.android.tool.ZKLog;

/**
 * 行为统计：记录设置、用户和事件。没有接入统计服务时只写日志。
 */
public class DataAnalyticsHelper {
    private static final String TAG = "DataAnalytics";
    private static boolean mLogEnabled;
    private static boolean mLogEvents;
    private static boolean mReportLocation;
    private static boolean mCaptureUncaughtExceptions;
    private static String mVersionName;
    private static String mUserId;

    public static void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public static void setLogEvents(boolean logEvents) {
        mLogEvents = logEvents;
    }

    public static void setReportLocation(boolean reportLocation) {
        mReportLocation = reportLocation;
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        mCaptureUncaughtExceptions = capture;
    }

    public static void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public static void setUserId(String userId) {
        mUserId = userId;
    }

    public static void init(Context context, String key) {
        log("init version=" + mVersionName + " location=" + mReportLocation
                + " crashes=" + mCaptureUncaughtExceptions);
    }

    public static void setupUmeng(Context context, String key) {
        log("setup umeng");
    }

    /**
     * Prints only when both setLogEvents(true) and setLogEnabled(true) were called; the user id is
     * whatever was last set, possibly null.
     */
    public static void logEvent(String event, boolean timed) {
        if (mLogEvents) {
            log("event " + event + (timed ? " (timed)" : "") + " user=" + mUserId);
        }
    }

    private static void log(String msg) {
        if (mLogEnabled) {
            ZKLog.d(TAG, msg);
        }
    }
}
