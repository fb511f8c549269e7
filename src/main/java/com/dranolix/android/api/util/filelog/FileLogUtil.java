/*
 * Appends one line per call to a daily log file under FilePathManager.logPath. The file name is an
 * eight-digit year-month-day plus .log, and each line starts with the time to the millisecond.
 */
package com.dranolix.android.api.util.filelog;

import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加到 SD 卡的日志目录，每天一个文件
 */
public class FileLogUtil {

    /**
     * Synchronized on the class, so lines from several threads don't interleave in the file; if
     * writing fails, the message goes to logcat instead.
     */
    public static synchronized void writeLogtoSdcard(String tag, String msg) {
        Date now = new Date();
        File dir = new File(FilePathManager.logPath);
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(tag, msg);
        }
    }
}
