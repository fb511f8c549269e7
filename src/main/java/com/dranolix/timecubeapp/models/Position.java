/*
 * Holds one entry of the field-punch location list: a display address, a coordinate text, latitude
 * and longitude, a checked flag and the map marker drawn for it. FieldAttFragment fills it in
 * refreshPosition and reads the checked flag and the address when submitting.
 */
package com.dranolix.timecubeapp.models;

import com.amap.api.maps2d.model.Marker;

/**
 * 地图上选中的位置
 */
public class Position {
    private String address;
    private String detailAddress;
    private double lat;
    private double lng;
    /**
     * Read by the punch submission to choose which address is sent.
     */
    private boolean bChecked;
    private Marker marker;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
