/*
 * Stand-in for the old AMap location SDK's AMapLocException (not served by any registry): the
 * error of a failed AMap fix.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
