/*
 * Map-independent marker description that GaodeMap.addMarker turns into a native marker;
 * mIconBitmap, mIconResourceId, mFixed and mIndex decide the icon and whether a newer marker
 * replaces an older one.
 */
package com.quanetia.android.map.entity;

import android.graphics.Bitmap;

/**
 * 地图标记参数
 */
public class MyMarkerOptions {
    private double mLatitude;
    private double mLongitude;
    /** 锚点，图标宽高的比例 */
    private float mAnchor_x = 0.5f;
    /**
     * The default anchor (0.5, 1.0) puts the bottom centre of the icon on the position, like a pin
     * tip.
     */
    private float mAnchor_y = 1.0f;
    private boolean mDraggable;
    /**
     * 0 means no resource; with no bitmap either, no icon is set and the map's own default
     * applies.
     */
    private int mIconResourceId;
    /** 有图片时优先于 mIconResourceId */
    private Bitmap mIconBitmap;
    /** 固定的标记一直保留；不固定的标记被同一 mIndex 的新标记替换 */
    private boolean mFixed;
    /** 层级，越大越靠上 */
    private int mIndex;

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public float getmAnchor_x() {
        return mAnchor_x;
    }

    public void setmAnchor_x(float mAnchor_x) {
        this.mAnchor_x = mAnchor_x;
    }

    public float getmAnchor_y() {
        return mAnchor_y;
    }

    public void setmAnchor_y(float mAnchor_y) {
        this.mAnchor_y = mAnchor_y;
    }

    public boolean ismDraggable() {
        return mDraggable;
    }

    public void setmDraggable(boolean mDraggable) {
        this.mDraggable = mDraggable;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }

    public Bitmap getmIconBitmap() {
        return mIconBitmap;
    }

    public void setmIconBitmap(Bitmap mIconBitmap) {
        this.mIconBitmap = mIconBitmap;
    }

    public boolean ismFixed() {
        return mFixed;
    }

    /**
     * Fixed markers are never tracked by GaodeMap, so nothing there removes them.
     */
    public void setmFixed(boolean mFixed) {
        this.mFixed = mFixed;
    }

    public int getmIndex() {
        return mIndex;
    }

    /**
     * The same value is both the draw order and the replacement key, so two non-fixed markers can
     * share a layer only by replacing each other.
     */
    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }
}
