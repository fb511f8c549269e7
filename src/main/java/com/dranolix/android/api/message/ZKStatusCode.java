/*
 * String status codes that a reply's code field is compared against.
 */
package com.dranolix.android.api.message;

/**
 *
 *  状态返回码
 *
 */

public class ZKStatusCode {
    public static final String SUCCESS_CODE = "00000000";
    /**
     * 签到失败
     */
    public static final String PRE_SIGN_FAIL_CODE = "0000123";
}
