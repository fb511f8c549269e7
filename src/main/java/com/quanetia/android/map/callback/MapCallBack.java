package com.quanetia.android.map.callback;

/**
 * 地图定位回调
 */
public interface MapCallBack {
    /**
     * 定位结果
     *
     * @param lat     纬度
     * @param lng     经度
     * @param address 位置描述（没有时为 null）
     */
    void onLocationChanged(double lat, double lng, String address);

    /** 定位已可用，可以开始请求定位 */
    void locationConnect();

    /** 定位已停止 */
    void locationDisconnect();
}
