/*
 * Stand-in for the AMap search SDK's Tip (not served by any registry): one input tip, a place name
 * with its area code and district.
 */
package com.amap.api.services.help;

public class Tip {
    private final String mName;
    private final String mAdcode;
    private final String mDistrict;

    public Tip(String name, String adcode, String district) {
        mName = name;
        mAdcode = adcode;
        mDistrict = district;
    }

    public String getName() {
        return mName;
    }

    public String getAdcode() {
        return mAdcode;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
