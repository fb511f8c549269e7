/*
 * Stand-in for the AMap search SDK's PoiSearch (not served by any registry). The AMap service is
 * not rebuilt: the places the host's geocoder finds for the keyword are the result, paged by the
 * query's page size and number (city = locality, district = sub-locality, snippet = street). The
 * host's geocoder has no category or city filter, so those are not used.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.HostGeocoder;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String mKeyword;
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String keyword, String category, String city) {
            mKeyword = keyword;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    private final Context mContext;
    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mContext = context;
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        final int from = mQuery.mPageNum * mQuery.mPageSize;
        HostGeocoder.search(mContext, mQuery.mKeyword, from + mQuery.mPageSize, new HostGeocoder.Callback() {
            @Override
            public void done(List<Address> addresses, int rCode) {
                List<PoiItem> pois = new ArrayList<PoiItem>();
                for (int i = from; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    pois.add(new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                            HostGeocoder.text(address.getLocality()), HostGeocoder.text(address.getSubLocality()),
                            HostGeocoder.text(address.getThoroughfare())));
                }
                if (mListener != null) {
                    mListener.onPoiSearched(new PoiResult(mQuery, pois, new ArrayList<SuggestionCity>()), rCode);
                }
            }
        });
    }
}
