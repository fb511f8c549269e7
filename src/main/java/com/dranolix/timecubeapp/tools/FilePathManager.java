/*
 * Holds the app's storage paths as mutable static strings, all built from appRoot when the class
 * loads.
 */
package com.dranolix.timecubeapp.tools;

public class FilePathManager {
	public static String appRoot     = "timecube";
	public static String tmpPath     = appRoot + "/maillist/";
	public static String logPath     = appRoot + "/behavior/";
	public static String picPath     = appRoot + "/pic/";
	public static String dataPath    = appRoot + "/data/";
	public static String coverPath   = appRoot + "/cover/";
	public static String backupPath  = appRoot + "/backup/";

	public static String empJson  = "Employee.json";
	public static String deptJson = "Department.json";
	
	/**
	 * The derived paths are copies made at load time, so each one is rewritten here along with
	 * appRoot; the two JSON file names are left unchanged.
	 */
	public static void replacePath(CharSequence oldChar, CharSequence newChar){
		appRoot = appRoot.replace(oldChar,newChar);
		tmpPath = tmpPath.replace(oldChar,newChar);
		backupPath = backupPath.replace(oldChar,newChar);
		coverPath = coverPath.replace(oldChar,newChar);
		dataPath = dataPath.replace(oldChar,newChar);
		logPath = logPath.replace(oldChar,newChar);
		picPath = picPath.replace(oldChar,newChar);
	}
}
