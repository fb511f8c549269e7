/*
 * Stand-in for the old AMap location SDK's AMapLocation (not served by any registry): a fix of the
 * host's LocationManager, with its extras (AMap put the address description under "desc").
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    /** A fix of the host is never a failed AMap fix. */
    public AMapLocException getAMapException() {
        return null;
    }
}
