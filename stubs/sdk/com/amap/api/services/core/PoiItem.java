/*
 * Stand-in for the AMap search SDK's PoiItem (not served by any registry): one place found by
 * PoiSearch, with its position, city, district and street.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint mLatLonPoint;
    private final String mCityName;
    private final String mAdName;
    private final String mSnippet;

    public PoiItem(LatLonPoint latLonPoint, String cityName, String adName, String snippet) {
        mLatLonPoint = latLonPoint;
        mCityName = cityName;
        mAdName = adName;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
