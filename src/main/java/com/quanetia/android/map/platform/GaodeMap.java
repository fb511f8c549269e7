/*
 * Implements Map on AMap 2D. It acts as the listener for the AMap location proxy and as the map's
 * LocationSource, so each valid fix goes to the map's own-position layer and then to the
 * MapCallBack. The proxy is created on the first requestLocation and destroyed by stopLocation,
 * which also reports locationDisconnect. setCompany must come before initCompanyMarker and
 * distance checks, and setmIsShowLocationIcon before initMap. Non-fixed markers are tracked per
 * z-index, so a newer one replaces the older.
 */
package com.quanetia.android.map.platform;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;
import com.quanetia.android.tool.ZKLog;

/**
 * 高德地图：标记、镜头、公司签到范围；定位走高德定位（LocationManagerProxy）
 */
public class GaodeMap implements Map, AMapLocationListener, LocationSource {
    private static final String TAG = GaodeMap.class.getSimpleName();
    /** Google 定位的高精度 */
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    private Activity mActivity;
    private AMap mAMap;
    private MapCallBack mMapCallBack;
    private LocationManagerProxy mLocationManagerProxy;
    /** 地图的当前位置图标 */
    private OnLocationChangedListener mOnLocationChangedListener;
    private boolean mIsShowLocationIcon = true;

    /** 公司位置和签到范围（米） */
    private LatLng mCompanyLatLng = new LatLng(0, 0);
    private int mRadius;
    private Circle mCompanySignCircle;
    /** 不固定的标记，按层级 */
    private SparseArray<Marker> mMarkers = new SparseArray<Marker>();

    public GaodeMap(Activity activity, AMap aMap, MapCallBack mapCallBack) {
        mActivity = activity;
        mAMap = aMap;
        mMapCallBack = mapCallBack;
    }

    /**
     * 公司位置和签到范围
     */
    public void setCompany(double lat, double lng, int radius) {
        mCompanyLatLng = new LatLng(lat, lng);
        mRadius = radius;
    }

    @Override
    public void initMap() {
        if (mIsShowLocationIcon) {
            // Registering as LocationSource makes AMap call activate() with its listener, which
            // lets fixes move the own-position icon.
            mAMap.setLocationSource(this);
            mAMap.setMyLocationEnabled(true);
        }
        // Called synchronously, so a callback that requests location here starts updates during
        // initMap.
        mMapCallBack.locationConnect();
    }

    @Override
    public void requestLocation(String provider, long intervalTime, float intervalMeter) {
        ZKLog.d(TAG, "requestLocation provider=" + provider + ",time=" + intervalTime + ",meter=" + intervalMeter);
        // Created lazily and reused across requests until stopLocation destroys it.
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(mActivity);
        }
        mLocationManagerProxy.requestLocationData(provider, intervalTime, intervalMeter, this);
    }

    /**
     * 没有 Google 定位服务：按精度用 GPS 或网络定位，间隔 interval
     */
    @Override
    public void requestLocation(long interval, long fastestInterval, int priority) {
        // A priority of 100 picks the GPS provider and anything else picks network location.
        // fastestInterval has no effect, and the minimum distance is 0, so updates are driven by
        // time only.
        requestLocation(priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationProviderProxy.AMapNetwork,
                interval, 0);
    }

    @Override
    public void stopLocation() {
        // Does nothing, and reports no disconnect, if location was never requested or was already
        // stopped. Clearing the field lets a later request create a new proxy.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
            mMapCallBack.locationDisconnect();
        }
    }

    @Override
    public void moveCameraWithAnimate(int zoom, int duration) {
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(zoom), duration, null);
    }

    @Override
    public void animateCamera(double lat, double lng, int zoom, int duration) {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), duration, null);
    }

    @Override
    public void addMarker(MyMarkerOptions options) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(options.getmLatitude(), options.getmLongitude()))
                .anchor(options.getmAnchor_x(), options.getmAnchor_y())
                .draggable(options.ismDraggable())
                .zIndex(options.getmIndex());
        // A bitmap wins over a resource id; with neither, the marker keeps the default icon.
        if (options.getmIconBitmap() != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(options.getmIconBitmap()));
        } else if (options.getmIconResourceId() != 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(options.getmIconResourceId()));
        }
        // The new marker is added before the old one is removed, so the layer always has a marker.
        Marker marker = mAMap.addMarker(markerOptions);
        // Only non-fixed markers are tracked: adding two non-fixed markers with index 2 removes
        // the first, while fixed ones at index 2 stay.
        if (!options.ismFixed()) {
            Marker old = mMarkers.get(options.getmIndex());
            if (old != null) {
                old.remove();
            }
            mMarkers.put(options.getmIndex(), marker);
        }
    }

    @Override
    public void initCompanyMarker() {
        mAMap.addMarker(new MarkerOptions().position(mCompanyLatLng)
                .icon(BitmapDescriptorFactory.defaultMarker()));
        // Uses the radius from setCompany; the circle is created once, and later calls only move
        // and resize it.
        refreshCompanySignCircle(mRadius);
    }

    /**
     * 公司签到范围的圆，半径 range 米
     */
    public void refreshCompanySignCircle(int range) {
        mRadius = range;
        if (mCompanySignCircle == null) {
            // Stroke and fill use the same blue, with alpha 180 for the outline and 40 for a faint
            // fill.
            mCompanySignCircle = mAMap.addCircle(new CircleOptions().center(mCompanyLatLng).radius(range)
                    .strokeWidth(2).strokeColor(Color.argb(180, 3, 145, 255)).fillColor(Color.argb(40, 3, 145, 255)));
        } else {
            mCompanySignCircle.setCenter(mCompanyLatLng);
            mCompanySignCircle.setRadius(range);
        }
    }

    @Override
    public float distanceBetweenLat(double lat, double lng) {
        // Straight-line distance in metres to the company set by setCompany, or to (0, 0) if it
        // was never set.
        return AMapUtils.calculateLineDistance(new LatLng(lat, lng), mCompanyLatLng);
    }

    @Override
    public void setmIsShowLocationIcon(boolean isShow) {
        mIsShowLocationIcon = isShow;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Fixes with a non-zero error code are dropped, so neither the map icon nor the callback
        // sees them.
        if (location.getAMapException() != null && location.getAMapException().getErrorCode() != 0) {
            return;
        }
        // Stays null until AMap activates the own-position layer, for example when the icon is
        // turned off; the callback still gets the fix.
        if (mOnLocationChangedListener != null) {
            mOnLocationChangedListener.onLocationChanged(location);
        }
        // 高德定位把位置描述放在 extras 的 "desc"
        Bundle extras = location.getExtras();
        String address = extras != null ? extras.getString("desc") : null;
        mMapCallBack.onLocationChanged(location.getLatitude(), location.getLongitude(), address);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /** 地图开始显示当前位置 */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // AMap calls activate and deactivate when the own-position layer is enabled or disabled;
        // the listener is only stored here and fed from onLocationChanged.
        mOnLocationChangedListener = listener;
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
    }
}
