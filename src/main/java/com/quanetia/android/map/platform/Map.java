package com.quanetia.android.map.platform;

import com.quanetia.android.map.entity.MyMarkerOptions;

/**
 * 地图平台接口：地图、定位、公司位置
 */
public interface Map {
    /** 设置地图，就绪后回调 MapCallBack.locationConnect() */
    void initMap();

    /**
     * 高德定位
     *
     * @param provider      定位方式（"lbs"：网络定位，"gps"）
     * @param intervalTime  定位间隔（毫秒）
     * @param intervalMeter 最小位移（米）
     */
    void requestLocation(String provider, long intervalTime, float intervalMeter);

    /**
     * Google 定位
     *
     * @param interval        定位间隔（毫秒）
     * @param fastestInterval 最快间隔（毫秒）
     * @param priority        精度（100：高精度）
     */
    void requestLocation(long interval, long fastestInterval, int priority);

    /** 停止定位，回调 MapCallBack.locationDisconnect() */
    void stopLocation();

    /** 以当前中心缩放到 zoom，动画 duration 毫秒 */
    void moveCameraWithAnimate(int zoom, int duration);

    /** 移到 (lat, lng) 并缩放到 zoom，动画 duration 毫秒 */
    void animateCamera(double lat, double lng, int zoom, int duration);

    void addMarker(MyMarkerOptions options);

    /** 公司位置的标记和签到范围 */
    void initCompanyMarker();

    /** (lat, lng) 到公司的距离（米） */
    float distanceBetweenLat(double lat, double lng);

    /** 是否在地图上显示当前位置图标（默认显示），在 initMap() 前设置 */
    void setmIsShowLocationIcon(boolean isShow);
}
