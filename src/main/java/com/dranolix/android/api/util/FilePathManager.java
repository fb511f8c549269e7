/*
 * Holds the app's storage directories as mutable static strings. All are built once at class load
 * under a timecube folder on external storage. Every directory path is derived from appRoot only
 * at that moment, so changing appRoot alone would not move the others. replacePath rewrites each
 * directory string with the same substring replacement. The two JSON file names are not touched.
 */
package com.dranolix.android.api.util;

import android.os.Environment;

/*
 * 保存文件路径的管理类
*/
public class FilePathManager {
    //基本目录
    public static String appRoot = Environment.getExternalStorageDirectory().getPath() + "/timecube/";

    /**
     * Directory for mail list files.
     */
    public static String tmpPath = appRoot + "/maillist/";
    /**
     * 日志文件目录
     */
    public static String logPath = appRoot + "/behavior/";
    /**
     * 图片文件目录
     */
    public static String picPath = appRoot + "/pic/";
    /**
     * 数据文件目录
     */
    public static String dataPath = appRoot + "/data/";

    /**
     * 头像目录
     */
    public static String coverPath = appRoot + "/cover/";

    //备份文件目录
    public static String backupPath = appRoot + "/backup/";

    /**
     * Bare file names with no directory; callers join them to a path themselves.
     */
    public static String empJson = "employee.json";

    public static String deptJson = "department.json";
    
    /**
     * Plain substring replacement on all seven paths. For example, ("timecube", "demo") turns the
     * root ".../timecube/" into ".../demo/".
     */
    public static void replacePath(CharSequence target,CharSequence replacement){
    	appRoot=appRoot.replace(target, replacement);
    	tmpPath=tmpPath.replace(target, replacement);
    	backupPath=backupPath.replace(target, replacement);
    	coverPath=coverPath.replace(target, replacement);
    	dataPath=dataPath.replace(target, replacement);
    	logPath=logPath.replace(target, replacement);
    	picPath=picPath.replace(target, replacement);
    }

}
