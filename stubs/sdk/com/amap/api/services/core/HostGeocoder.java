/*
 * Part of the stand-in for the AMap search SDK (com.amap.api.services, not served by any
 * registry; not a class of that SDK). The AMap search service is not rebuilt: place names are
 * looked up with the host's own Geocoder, and the answer is handed to the main thread with the
 * old SDK's result code (0 = success; any other code is a failure to the caller).
 */
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HostGeocoder {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    public interface Callback {
        void done(List<Address> addresses, int rCode);
    }

    private HostGeocoder() {
    }

    public static void search(Context context, final String name, final int maxResults, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!Geocoder.isPresent()) {
            post(main, callback, new ArrayList<Address>(), FAILURE);
            return;
        }
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, maxResults, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    post(main, callback, addresses, SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    post(main, callback, new ArrayList<Address>(), FAILURE);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        post(main, callback, geocoder.getFromLocationName(name, maxResults), SUCCESS);
                    } catch (IOException e) {
                        post(main, callback, new ArrayList<Address>(), FAILURE);
                    }
                }
            }).start();
        }
    }

    /** A part the geocoder did not give is "", as the SDK gives it. */
    public static String text(String value) {
        return value != null ? value : "";
    }

    private static void post(Handler main, final Callback callback, final List<Address> addresses, final int rCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.done(addresses != null ? addresses : new ArrayList<Address>(), rCode);
            }
        });
    }
}
