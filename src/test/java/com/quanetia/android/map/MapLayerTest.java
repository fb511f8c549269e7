package com.quanetia.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.map.activity.MapActivity;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;
import com.quanetia.android.tool.ZKLocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.Session;

@RunWith(RobolectricTestRunner.class)
public class MapLayerTest {

    /** A map screen as the clock-in screen sets it up: centred on the company, the range as radius. */
    public static class Host extends MapActivity {
        int mFixes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initMap(R.layout.activity_choose_address_map, UserService.companyLat, UserService.companyLng, new MapCallBack() {
                @Override
                public void onLocationChanged(double lat, double lng, String address) {
                    mFixes++;
                    mDistanceBetweenLat = mMap.distanceBetweenLat(lat, lng);
                }

                @Override
                public void locationConnect() {
                    if (1 == ZKLocationUtils.mArea) {
                        mMap.requestLocation(mGaodeProvider, mGaodeIntervalTime, mGaodeIntervalMeter);
                    }
                }

                @Override
                public void locationDisconnect() {
                }
            }, Config.AttSettingConfig.getGpsAttValidRange());
        }

        AMap aMap() {
            return ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
    }

    @Before
    public void setUp() {
        Session.login("13800000002", "User12345");
        // the SDK loads tiles and checks its key on AMap's servers: not from a test
        MapsInitializer.setNetworkEnable(false);
    }

    private static void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float hostDistance(double lat, double lng) {
        float[] result = new float[1];
        Location.distanceBetween(lat, lng, UserService.companyLat, UserService.companyLng, result);
        return result[0];
    }

    @Test
    public void aHostFixReachesTheCallbackAndGivesTheDistanceToTheCompany() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        int range = Config.AttSettingConfig.getGpsAttValidRange();
        CameraPosition start = host.aMap().getCameraPosition();
        assertEquals(UserService.companyLat, start.target.latitude, 1e-4);
        assertEquals(UserService.companyLng, start.target.longitude, 1e-4);

        double nearLat = UserService.companyLat + 0.001, nearLng = UserService.companyLng + 0.001;
        fix(LocationManager.NETWORK_PROVIDER, nearLat, nearLng);
        assertEquals(1, host.mFixes);
        assertEquals(hostDistance(nearLat, nearLng), host.getmDistanceBetweenLat(), 5);
        assertTrue(host.getmDistanceBetweenLat() > 0 && host.getmDistanceBetweenLat() < range);

        double farLat = UserService.companyLat - 0.02, farLng = UserService.companyLng + 0.01;
        fix(LocationManager.GPS_PROVIDER, farLat, farLng);
        assertEquals(2, host.mFixes);
        assertEquals(hostDistance(farLat, farLng), host.getmDistanceBetweenLat(), 20);
        assertTrue(host.getmDistanceBetweenLat() > range);

        // a closed screen gets no more fixes
        controller.pause().stop().destroy();
        fix(LocationManager.GPS_PROVIDER, nearLat, nearLng);
        assertEquals(2, host.mFixes);
    }

    @Test
    public void markersAndTheCameraMoveThroughGaodeMap() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AMap aMap = host.aMap();
        // a marker that is not fixed moves: the next one at its index takes its place
        MyMarkerOptions options = new MyMarkerOptions();
        options.setmLatitude(UserService.companyLat);
        options.setmLongitude(UserService.companyLng);
        options.setmIconResourceId(R.drawable.nav_ico_back);
        options.setmIndex(0);
        host.mMap.addMarker(options);
        options.setmLatitude(UserService.companyLat + 0.001);
        host.mMap.addMarker(options);
        assertEquals(1, aMap.getMapScreenMarkers().size());
        assertEquals(UserService.companyLat + 0.001, aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        host.mMap.initCompanyMarker();
        assertEquals(2, aMap.getMapScreenMarkers().size());

        double lat = UserService.companyLat + 0.01, lng = UserService.companyLng - 0.01;

        // (the SDK's animation stops within some metres of its target under Robolectric)
        host.mMap.animateCamera(lat, lng, 17, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CameraPosition camera = aMap.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-3);
        assertEquals(lng, camera.target.longitude, 1e-3);
        assertEquals(17, camera.zoom, 0.01);

        // zooming keeps the centre
        host.mMap.moveCameraWithAnimate(12, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera = aMap.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-3);
        assertEquals(lng, camera.target.longitude, 1e-3);
        assertEquals(12, camera.zoom, 0.01);
    }
}
