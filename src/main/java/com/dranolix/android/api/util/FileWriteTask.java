/*
 * Unpacks a zip stream into a directory and also returns each file's bytes, keyed by entry name.
 */
package com.dranolix.android.api.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 数据文件写入
 */
public class FileWriteTask {
    private static final String TAG = FileWriteTask.class.getCanonicalName();

    /**
     * 解压数据包到 dir，返回 文件名 → 内容；出错返回 null
     */
    public static Map<String, Object> unZip(InputStream in, String dir) {
        // Values are byte arrays typed as Object; a repeated entry name overwrites both the
        // earlier bytes and the earlier file.
        Map<String, Object> files = new HashMap<String, Object>();
        byte[] buffer = new byte[4096];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len;
                // Reads the current entry to its end; read returns -1 at the entry boundary, not
                // at the end of the whole stream.
                while ((len = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                byte[] data = out.toByteArray();
                files.put(entry.getName(), data);
                File file = new File(dir, entry.getName());
                // An entry name that resolves outside dir, such as one starting with ../, throws,
                // so the whole call returns null. Files written before that entry stay on disk.
                String base = new File(dir).getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Invalid entry name: " + entry.getName());
                }
                // Creates the intermediate folders for names like a/b.txt.
                file.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
        return files;
    }
}
