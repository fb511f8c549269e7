/*
 * Stand-in for the AMap search SDK's PoiResult (not served by any registry): one page of places
 * found for a query.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.List;

public class PoiResult {
    private final PoiSearch.Query mQuery;
    private final List<PoiItem> mPois;
    private final List<SuggestionCity> mSuggestionCitys;

    public PoiResult(PoiSearch.Query query, List<PoiItem> pois, List<SuggestionCity> suggestionCitys) {
        mQuery = query;
        mPois = pois;
        mSuggestionCitys = suggestionCitys;
    }

    public PoiSearch.Query getQuery() {
        return mQuery;
    }

    public List<PoiItem> getPois() {
        return mPois;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return mSuggestionCitys;
    }
}
