/*
 * Base Activity for map screens. A subclass calls initMap with its layout, company position and
 * callback; initMap builds a GaodeMap over the layout's map fragment, centres the camera, starts
 * the location flow and prompts the user to turn GPS on. Clicks on that prompt come back through
 * the dialog helper's reflective call to a public onClick(View), which MapActivity itself does not
 * define. onDestroy stops location so updates end with the screen.
 */
package com.quanetia.android.map.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.quanetia.android.R;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.map.platform.Map;
import com.quanetia.android.tool.ZKLog;

/**
 * 地图页面：布局中的地图（R.id.map）、定位及其参数、到公司的距离、打开 GPS 的提示
 */
public class MapActivity extends FragmentActivity {
    private static final String TAG = MapActivity.class.getSimpleName();
    /** 打开地图时的缩放级别 */
    private static final int DEFAULT_ZOOM = 16;

    protected View contentView;
    public Map mMap;
    public View mGpsPreClockBtn;

    /** 高德定位：方式、间隔（毫秒）、最小位移（米） */
    public String mGaodeProvider = "lbs";
    public long mGaodeIntervalTime = 3000;
    public float mGaodeIntervalMeter = 10;
    /** Google 定位：间隔、最快间隔（毫秒）、精度 */
    public long mGoogleInterval = 3000;
    public long mGoogleFastestInterval = 16;
    /**
     * 100 matches GaodeMap's high-accuracy value, so GaodeMap's Google-style request uses the GPS
     * provider; any other value selects network location.
     */
    public int mGooglePriority = 100;

    /** 上次定位的位置，公司位置未知时地图以它为中心 */
    public float mPreLat;
    /**
     * Both values must be set before initMap to take effect, and (0, 0) counts as having no
     * previous fix.
     */
    public float mPreLng;
    /** 当前位置到公司的距离（米） */
    public float mDistanceBetweenLat;

    public View getContentView() {
        return contentView;
    }

    public float getmDistanceBetweenLat() {
        return mDistanceBetweenLat;
    }

    /**
     * 设置布局和地图，地图以公司位置为中心，然后开始定位
     *
     * @param layoutId 布局，含地图 R.id.map（SupportMapFragment）
     * @param lat      公司纬度
     * @param lng      公司经度
     * @param callBack 定位回调
     * @param radius   签到范围（米）
     */
    public void initMap(int layoutId, double lat, double lng, MapCallBack callBack, int radius) {
        contentView = getLayoutInflater().inflate(layoutId, null);
        setContentView(contentView);
        mGpsPreClockBtn = contentView.findViewById(R.id.gps_pre_clock_btn);
        // Runs the subclass hook after setContentView, so its findViewById calls see the layout,
        // but before the map is built, so mMap is still null there on the first call.
        initView();

        AMap aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        GaodeMap gaodeMap = new GaodeMap(this, aMap, callBack);
        gaodeMap.setCompany(lat, lng, radius);
        mMap = gaodeMap;
        // A (0, 0) company position is treated as unset and falls back to the last fix; with
        // neither, the camera keeps the map's default view.
        if (lat != 0 || lng != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), DEFAULT_ZOOM));
        } else if (mPreLat != 0 || mPreLng != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPreLat, mPreLng), DEFAULT_ZOOM));
        }
        // GaodeMap.initMap calls callBack.locationConnect() synchronously, so that callback runs
        // before the GPS check and before initMap returns.
        mMap.initMap();
        checkGPSStatus();
    }

    /**
     * 布局设置后调用，子类在这里取自己的控件
     */
    public void initView() {
    }

    /**
     * GPS 未打开时提示，右按钮（tag "dialog_gps"）交给子类的 onClick 调用 turnGPSOn()
     */
    private void checkGPSStatus() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so the prompt appears even when network location is
        // on.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        ZKLog.d(TAG, "check GPS is open? " + gps);
        if (!gps) {
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setmDialogMessage(getString(R.string.prompt_map_open_gps));
            dialogInfo.setmLeftText(getString(R.string.action_cancel));
            dialogInfo.setmRightText(getString(R.string.action_ok));
            dialogInfo.setmDialogStyle(2);
            // The tag reaches the subclass as the right button's tag. With no DialogCallback, both
            // buttons close the dialog and are routed to the Activity's public onClick(View).
            dialogInfo.setmTag("dialog_gps");
            ZKCustomDialogUtils.show(this, dialogInfo);
        }
    }

    /**
     * 打开系统的位置设置
     */
    public void turnGPSOn() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    protected void onDestroy() {
        // mMap is null if initMap never ran. Stopping before super.onDestroy lets
        // locationDisconnect reach the callback while the Activity is still alive.
        if (mMap != null) {
            mMap.stopLocation();
        }
        super.onDestroy();
    }
}
