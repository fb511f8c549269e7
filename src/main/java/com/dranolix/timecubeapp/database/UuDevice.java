/*
 * Holds one Wi-Fi network and, when that network is a Uu device, the binding and access details
 * the device reports; UuDeviceDao persists it keyed on BSSID. An instance can be built empty, from
 * a BSSID alone, from all thirteen column values in the order UuDeviceDao.readEntity supplies
 * them, or from the platform's WifiInfo. isAdmin and isUnbind derive state from right and bindPin.
 */
package com.dranolix.timecubeapp.database;

import android.net.wifi.WifiInfo;

import java.io.Serializable;

public class UuDevice implements Serializable {
    public static final String TAG = "UuDevice";

    /**
     * When taken from WifiInfo, the surrounding double quotes are removed before storing.
     */
    private String SSID;
    /**
     * Primary key of UU_DEVICE, so it must be non-null before the object is inserted.
     */
    private String BSSID;
    private int networkId;          // android wifi network ID
    private String wifiPwd;         // wifi encryption password

    private String aliases;
    /**
     * Boxed so that unknown (null, stored as SQL NULL) stays distinct from false.
     */
    private Boolean isUuDevice;     // if a wifi is recognized to be a Uu device

    // Info reported by UU device as below
    private String bindHwId;        // serial number of this Uu device
    private String bindPin;         // bind admin user which can manage this Uu device
    private String bindName;        // name of admin user of this Uu device
    private String bindPwd;         // password to access this Uu device
    private int    right;           // right of current wifi connected user, 1-admin
    private String udkPwd;
    private int    udkPort;

    public UuDevice() {
    }

    /**
     * Sets only the key; every other field keeps its Java default, so right 0 makes isAdmin false
     * and the null bindPin makes isUnbind true.
     */
    public UuDevice(String bssid) {
        BSSID = bssid;
    }

    /**
     * Argument order follows the table's column order, which UuDeviceDao.readEntity relies on;
     * swapping two neighbouring String or int arguments would still compile.
     */
    public UuDevice(String SSID, String BSSID, int networkId, String wifiPwd, String aliases, Boolean isUuDevice,
                    String bindHwId, String bindPin, String bindName, String bindPwd,
                    int right, String udkPwd, int udkPort) {
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.networkId = networkId;
        this.wifiPwd = wifiPwd;
        this.aliases = aliases;
        this.isUuDevice = isUuDevice;
        this.bindHwId = bindHwId;
        this.bindPin = bindPin;
        this.bindName = bindName;
        this.bindPwd = bindPwd;
        this.right = right;
        this.udkPwd = udkPwd;
        this.udkPort = udkPort;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getAliases() {
        return aliases;
    }

    public void setAliases(String aliases) {
        this.aliases = aliases;
    }

    public Boolean getIsUuDevice() {
        return isUuDevice;
    }

    public void setIsUuDevice(Boolean uuDevice) {
        isUuDevice = uuDevice;
    }

    public String getBindHwId() {
        return bindHwId;
    }

    public void setBindHwId(String bindHwId) {
        this.bindHwId = bindHwId;
    }

    public String getBindPin() {
        return bindPin;
    }

    public void setBindPin(String bindPin) {
        this.bindPin = bindPin;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getBindPwd() {
        return bindPwd;
    }

    public void setBindPwd(String bindPwd) {
        this.bindPwd = bindPwd;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getUdkPwd() {
        return udkPwd;
    }

    public void setUdkPwd(String udkPwd) {
        this.udkPwd = udkPwd;
    }

    public int getUdkPort() {
        return udkPort;
    }

    public void setUdkPort(int udkPort) {
        this.udkPort = udkPort;
    }

    /**
     * Renders every instance field in declaration order; the static TAG is left out.
     */
    @Override
    public String toString() {
        return "UuDevice{" +
                "SSID='" + SSID + '\'' +
                ", BSSID='" + BSSID + '\'' +
                ", networkId=" + networkId +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", aliases='" + aliases + '\'' +
                ", isUuDevice=" + isUuDevice +
                ", bindHwId='" + bindHwId + '\'' +
                ", bindPin='" + bindPin + '\'' +
                ", bindName='" + bindName + '\'' +
                ", bindPwd='" + bindPwd + '\'' +
                ", right=" + right +
                ", udkPwd='" + udkPwd + '\'' +
                ", udkPort=" + udkPort +
                '}';
    }

    /**
     * A null wifiInfo leaves all fields at their defaults. Android wraps SSIDs in double quotes,
     * which replace strips, so a reported "\"Office\"" is stored as Office; isUuDevice and all
     * binding fields stay null here.
     */
    public UuDevice(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            // SSID and BSSID may be null
            SSID = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
            BSSID = wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();
            networkId = wifiInfo.getNetworkId();
        }
    }

    /**
     * Only the value 1 counts as admin; any other value, including the default 0, does not.
     */
    public boolean isAdmin() {
        return right == 1;
    }

    /**
     * Null and the empty string both count as unbound, so a device whose bindPin is "" reads as
     * unbound.
     */
    public boolean isUnbind() {
        return bindPin == null || bindPin.length() == 0;
    }
}
