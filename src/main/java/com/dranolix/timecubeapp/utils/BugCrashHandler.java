/*
 * Process-wide crash hook: init saves the current default handler and installs this singleton,
 * whose uncaughtException writes the stack trace to a log file and then passes the crash on to the
 * saved handler.
 */
package com.dranolix.timecubeapp.utils;

import android.content.Context;

import com.dranolix.android.api.util.filelog.FileLogUtil;

/**
 * 未捕获异常写入日志文件，再交给系统默认处理
 */
public class BugCrashHandler implements Thread.UncaughtExceptionHandler {
    private static BugCrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized BugCrashHandler getInstance() {
        if (instance == null) {
            instance = new BugCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        FileLogUtil.writeLogtoSdcard("BugCrashHandler", android.util.Log.getStackTraceString(ex));
        // Without a saved handler the crash is only written to the log file.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
