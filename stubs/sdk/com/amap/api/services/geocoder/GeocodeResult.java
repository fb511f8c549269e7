/*
 * Stand-in for the AMap search SDK's GeocodeResult (not served by any registry): the addresses a
 * geocode request found.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> mGeocodeAddressList;

    public GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        mGeocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return mGeocodeAddressList;
    }
}
