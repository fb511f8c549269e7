/*
 * Stores and reads the user's account details and flags in one private SharedPreferences file
 * named userInfo. The generic putExtra overloads and typed getters work on any key, and the named
 * helpers fix the key for each value. Every write uses commit, and reads fall back to the given
 * default when a key is absent.
 */
package com.dranolix.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息保存在 "userInfo" 偏好文件中
 */
public class SharePreferencesManager {
    public static final String PREFS_NAME = "userInfo";
    private static final String KEY_USERNAME = "USERNAME";
    private static final String KEY_ACCOUNT = "ACCOUNT";
    private static final String KEY_PASSWORD = "PASSWORD";
    private static final String KEY_IMG_NAME = "imgName";
    private static final String KEY_REG_COM_ACCOUNT = "isRegComAccount";
    private static final String KEY_ZK_APP_URL = "zkAppUrl";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putExtra(Context context, String key, String value) {
        // commit blocks the calling thread until the write is done; its boolean result is ignored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putExtra(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putExtra(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    /**
     * SharedPreferences throws ClassCastException when a key was stored with another type, for
     * example reading the isRegComAccount boolean as a String.
     */
    public static String getStringExtra(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean getBooleanExtra(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static float getFloatExtra(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    /**
     * No putExtra overload here stores an int, so this finds only ints written to the same file by
     * other code.
     */
    public static int getIntExtra(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /** 显示名 */
    public static void saveUserName(Context context, String userName) {
        putExtra(context, KEY_USERNAME, userName);
    }

    /** 登录账号 */
    public static void saveAccount(Context context, String account) {
        putExtra(context, KEY_ACCOUNT, account);
    }

    public static String getAccount(Context context) {
        // An absent account yields the empty string rather than null.
        return getStringExtra(context, KEY_ACCOUNT, "");
    }

    public static String getPwd(Context context) {
        return getStringExtra(context, KEY_PASSWORD, "");
    }

    public static void savePwd(Context context, String pwd) {
        putExtra(context, KEY_PASSWORD, pwd);
    }

    public static String getImgName(Context context) {
        return getStringExtra(context, KEY_IMG_NAME, "");
    }

    public static void setImgName(Context context, String imgName) {
        putExtra(context, KEY_IMG_NAME, imgName);
    }

    /**
     * Returns false until setRegComAccount has stored a value.
     */
    public static boolean isRegComAccount(Context context) {
        return getBooleanExtra(context, KEY_REG_COM_ACCOUNT, false);
    }

    public static void setRegComAccount(Context context, boolean isRegComAccount) {
        putExtra(context, KEY_REG_COM_ACCOUNT, isRegComAccount);
    }

    /**
     * This key has a setter only; reading it back needs getStringExtra with the key zkAppUrl.
     */
    public static void setZKAppUrl(Context context, String url) {
        putExtra(context, KEY_ZK_APP_URL, url);
    }
}
