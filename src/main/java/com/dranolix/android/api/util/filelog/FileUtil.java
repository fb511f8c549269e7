/*
 * Resolves a path relative to the external storage root without creating it.
 */
package com.dranolix.android.api.util.filelog;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的目录
 */
public class FileUtil {

    public static File getRootFolder(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }
}
