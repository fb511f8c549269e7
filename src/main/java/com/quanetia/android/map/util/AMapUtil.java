/*
 * Converts a point returned by the AMap search service into a map LatLng by copying its latitude
 * and longitude.
 */
package com.quanetia.android.map.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图工具
 */
public class AMapUtil {
    /**
     * 把搜索结果的坐标转为地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
