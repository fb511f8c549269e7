/*
 * Public entry points for the user's profile and password. Each method passes its arguments
 * unchanged to the matching ZKUserAPIImpl method and returns that call's RequestHandle, which the
 * caller can keep to cancel the request.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKUser;

/**
 * 个人资料与密码
 */
public class ZKUserAPI {

    public static RequestHandle retrieveUserinfo(Context context, QueryListCallback<ZKUser> callback) {
        return ZKUserAPIImpl.retrieveUserinfo(context, callback);
    }

    /**
     * Overload that takes the result class clz and an ObjectCallback2 in place of the typed list
     * callback.
     */
    public static RequestHandle retrieveUserinfo(Context context, Class clz, ObjectCallback2 callback) {
        return ZKUserAPIImpl.retrieveUserinfo(context, clz, callback);
    }

    public static RequestHandle changePassword(Context context, String oldPwd, String newPwd, OperateCallback callback) {
        return ZKUserAPIImpl.changePassword(context, oldPwd, newPwd, callback);
    }

    /**
     * birthday is a long rather than text, and areaId is an int; all eight values go through as
     * given, with no checks here.
     */
    public static RequestHandle modifyUserInfo(Context context, long birthday, String address, String name, String gender,
                                               String salutation, int areaId, String logo, OperateCallback callback) {
        return ZKUserAPIImpl.modifyUserInfo(context, birthday, address, name, gender, salutation, areaId, logo, callback);
    }

    /**
     * The result arrives only through the OperateCallback, not through a list callback.
     */
    public static RequestHandle queryUserInfo(Context context, String companyId, String attnId, long addId,
                                              OperateCallback callback) {
        return ZKUserAPIImpl.queryUserInfo(context, companyId, attnId, addId, callback);
    }

    public static RequestHandle chgUserPortrait(Context context, String logo, OperateCallback callback) {
        return ZKUserAPIImpl.chgUserPortrait(context, logo, callback);
    }
}
