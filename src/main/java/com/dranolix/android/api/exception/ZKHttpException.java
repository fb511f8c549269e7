/*
 * Reports an HTTP failure as an IZKException whose code is always HTTP_EXCEPTION_CODE and whose
 * message carries the status. It is Parcelable, written and read in code-then-message order.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKHttpException extends IZKException {

    private static final String HTTP_EXCEPTION_MSG_PREFIX = "http error code:";

    /**
     * Exception for http error code
     * @param exceptionCode http error code
     */
    public ZKHttpException(int exceptionCode) {
        // Only the message varies with the status; the code does not. For example, status 404
        // gives code "1" and message "http error code:404".
        this.code = HTTP_EXCEPTION_CODE;
        this.message = HTTP_EXCEPTION_MSG_PREFIX + exceptionCode;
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
     * Reads code then message to mirror writeToParcel.
     */
    public ZKHttpException(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ZKHttpException> CREATOR = new Parcelable.Creator<ZKHttpException>() {
        @Override
        public ZKHttpException createFromParcel(Parcel source) {
            return new ZKHttpException(source);
        }

        @Override
        public ZKHttpException[] newArray(int size) {
            return new ZKHttpException[size];
        }
    };
}
