/*
 * Stand-in for the AMap search SDK's Inputtips (not served by any registry). The AMap service is
 * not rebuilt: the places the host's geocoder finds for the keyword are the tips (name, postal
 * code as the area code, province + city + district). The host's geocoder has no city filter, so
 * the city is not used.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HostGeocoder;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context mContext;
    private final InputtipsListener mListener;

    public Inputtips(Context context, InputtipsListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (TextUtils.isEmpty(keyword)) {
            throw new AMapException("invalid parameter: empty keyword");
        }
        HostGeocoder.search(mContext, keyword, MAX_TIPS, new HostGeocoder.Callback() {
            @Override
            public void done(List<Address> addresses, int rCode) {
                List<Tip> tips = new ArrayList<Tip>();
                for (Address address : addresses) {
                    String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                    tips.add(new Tip(HostGeocoder.text(name), HostGeocoder.text(address.getPostalCode()),
                            HostGeocoder.text(address.getAdminArea()) + HostGeocoder.text(address.getLocality())
                                    + HostGeocoder.text(address.getSubLocality())));
                }
                mListener.onGetInputtips(tips, rCode);
            }
        });
    }
}
