/*
 * Abstract base for the error values handed to callbacks. Each subclass fills code and message and
 * is Parcelable, and all of them share the HTTP and JSON-parse code constants.
 */
package com.dranolix.android.api.exception;

import android.os.Parcelable;

/**
 * 异常描述类，用于描述各类异常信息
 *
 */
public abstract class IZKException implements Parcelable {

    /**
     * 异常代码
     */
    protected String code;
    /**
     * 带有异常信息的文本，用于提示用户具体出了何种错误
     */
    protected String message;

    /**
     * http 请求异常码
     */
    public static final String HTTP_EXCEPTION_CODE = "1";

    /**
     * Json解析异常码
     */
    public static final String PARSE_JSON_EXCEPTION_CODE = "2";

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
