/*
 * Exception carrying the failure code and message returned by the server, both handed to the
 * parent constructor; it can be written to and rebuilt from a Parcel.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;

/**
 * 服务器返回的操作失败信息（返回码不是成功码）
 */
public class ZKOperateFailException extends ZKErrorCodeException {

    public ZKOperateFailException(String exceptionCode, String exceptionMsg) {
        super(exceptionCode, exceptionMsg);
    }

    public ZKOperateFailException(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * requested size.
     */
    public static final Creator<ZKOperateFailException> CREATOR = new Creator<ZKOperateFailException>() {
        @Override
        public ZKOperateFailException createFromParcel(Parcel source) {
            return new ZKOperateFailException(source);
        }

        @Override
        public ZKOperateFailException[] newArray(int size) {
            return new ZKOperateFailException[size];
        }
    };
}
