/*
 * Represents a failure to parse a server JSON reply, with code PARSE_JSON_EXCEPTION_CODE and a
 * user-facing message taken from the app's string resources. It is Parcelable, written and read in
 * code-then-message order.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranolix.android.api.APIApplication;
import com.dranolix.android.api.R;

/**
 * 异常描述类，用于描述Json解析异常问题
 * 
 */
public class ZKParseJsonException extends IZKException {

    private static final String PARSE_JSON_ERROR = "Wrong json string format";

    /**
     * 异常码为{@link IZKException#PARSE_JSON_EXCEPTION_CODE PARSE_JSON_EXCEPTION_CODE}，提示用户"网络繁忙"；
     * 取不到资源文本时使用默认的英文提示
     */
    public ZKParseJsonException() {
        super();
        this.code = PARSE_JSON_EXCEPTION_CODE;
        // The text comes from the networkBusy resource through APIApplication.getContextString.
        // When that yields null, the fixed English PARSE_JSON_ERROR is used instead, so message is
        // not left null.
        this.message = APIApplication.getContextString(R.string.networkBusy);
        if(this.message == null){
        	this.message = PARSE_JSON_ERROR;
        }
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
     * Restores the message exactly as written, without reloading the resource string.
     */
    public ZKParseJsonException(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ZKParseJsonException> CREATOR = new Parcelable.Creator<ZKParseJsonException>() {
        @Override
        public ZKParseJsonException createFromParcel(Parcel source) {
            return new ZKParseJsonException(source);
        }

        @Override
        public ZKParseJsonException[] newArray(int size) {
            return new ZKParseJsonException[size];
        }
    };
}
