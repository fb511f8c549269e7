/*
 * Stand-in for the AMap search SDK's AMapException (not served by any registry): a search request
 * the SDK refuses, e.g. with an empty keyword.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
