/*
 * Keeps one process-wide Context in a static field so API-layer code can look up string resources
 * by id. Until setContext has run, getContextString returns null.
 */
package com.dranolix.android.api;

import android.content.Context;
import android.content.res.Resources;

/**
 * 保存应用的 Context，供 API 层读取资源文本
 */
public class APIApplication {
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * @return 资源文本；没有 Context 或资源不存在时返回 null
     */
    public static String getContextString(int resId) {
        if (mContext == null) {
            return null;
        }
        try {
            return mContext.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
