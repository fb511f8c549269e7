/*
 * Wraps an error code and message returned by the server in an IZKException and makes it
 * Parcelable, writing code then message and reading them back in that same order.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器端返回的错误信息
 * 
 */
public class ZKErrorCodeException extends IZKException {

    /**
     * Both values are stored as given, so a null argument stays null.
     */
    public ZKErrorCodeException(String exceptionCode, String exceptionMsg) {
        super();
        this.code = exceptionCode;
        this.message = exceptionMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
    }

    /**
     * Reads must mirror writeToParcel: code first, then message.
     */
    public ZKErrorCodeException(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ZKErrorCodeException> CREATOR = new Parcelable.Creator<ZKErrorCodeException>() {
        @Override
        public ZKErrorCodeException createFromParcel(Parcel source) {
            return new ZKErrorCodeException(source);
        }

        @Override
        public ZKErrorCodeException[] newArray(int size) {
            return new ZKErrorCodeException[size];
        }
    };
}
