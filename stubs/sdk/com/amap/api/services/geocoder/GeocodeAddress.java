/*
 * Stand-in for the AMap search SDK's GeocodeAddress (not served by any registry): one address of a
 * geocode result and its position.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint mLatLonPoint;

    public GeocodeAddress(LatLonPoint latLonPoint) {
        mLatLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
