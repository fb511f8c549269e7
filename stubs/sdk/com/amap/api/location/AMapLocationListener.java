/*
 * Stand-in for the old AMap location SDK's AMapLocationListener (not served by any registry): an
 * Android LocationListener that also takes AMap's fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
