/*
 * Stand-in for the old AMap location SDK's LocationManagerProxy (com.amap.api.location, not served
 * by any registry; the served com.amap.api:location has no such class). The AMap positioning
 * service is not rebuilt: requests are handed on to Android's own LocationManager, so a location
 * set on the host reaches the listener as an AMapLocation. AMap's hybrid provider ("lbs", GPS and
 * network) listens to the host's GPS and network providers; any other provider name ("gps") is
 * passed as it is.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final Context mAppContext;
    private final LocationManager mLocationManager;
    private final Map<AMapLocationListener, List<LocationListener>> mListeners = new HashMap<AMapLocationListener, List<LocationListener>>();

    private LocationManagerProxy(Context context) {
        mAppContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mAppContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One proxy per application (a new application, e.g. after a restart, gets its own). */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null || instance.mAppContext != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    /** A second request with the same listener replaces the first one. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        String[] hostProviders = LocationProviderProxy.AMapNetwork.equals(provider)
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{provider};
        List<LocationListener> hostListeners = new ArrayList<LocationListener>();
        for (String hostProvider : hostProviders) {
            LocationListener hostListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new AMapLocation(location));
                }
            };
            mLocationManager.requestLocationUpdates(hostProvider, minTime, minDistance, hostListener, Looper.getMainLooper());
            hostListeners.add(hostListener);
        }
        mListeners.put(listener, hostListeners);
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> hostListeners = mListeners.remove(listener);
        if (hostListeners != null) {
            for (LocationListener hostListener : hostListeners) {
                mLocationManager.removeUpdates(hostListener);
            }
        }
    }

    /** Releases this proxy: the next getInstance makes a new one. */
    public void destroy() {
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
