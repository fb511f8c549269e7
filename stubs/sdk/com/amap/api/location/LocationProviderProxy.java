/*
 * Stand-in for the old AMap location SDK's LocationProviderProxy (not served by any registry): the
 * name of AMap's own network provider, which LocationManagerProxy takes.
 */
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's hybrid (GPS and network) provider */
    public static final String AMapNetwork = "lbs";
}
