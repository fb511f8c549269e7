/*
 * Lets the user pick a destination on an AMap map and hand it back to the calling screen. Each
 * edit in the search box sends an input-tips request, and the tip names fill the auto-complete
 * list. Picking a name shows a dialog, clears the map and starts a one-result POI search. The POI
 * callback stores the first hit's coordinates in mLat and mLng, builds a display address in
 * mAddress, drops a marker with its info window open and zooms to it. Tapping that window returns
 * address, lat and lng as RESULT_OK extras and finishes; empty or failed searches show a
 * one-button error dialog.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.activity.MapActivity;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.util.AMapUtil;
import com.quanetia.android.tool.ZKLocationUtils;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.widget.view.ZKAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends MapActivity implements TextWatcher, PoiSearch.OnPoiSearchListener,GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener {
    private static final String TAG = "ChooseAddressActivity";
    private ZKAutoCompleteTextView mZKAutoCompleteTextView;
    /**
     * Holds the latest POI query so that onPoiSearched can ignore responses that belong to an
     * earlier search.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult;
    /**
     * Taken from the map fragment in initView; marker, clear and camera calls in this class need
     * it set there first.
     */
    AMap map;
    private TextView mDesAddText;
    private TextView mDesAddDetailText;
    /**
     * Text returned to the caller and used as the marker title. It first takes the chosen tip
     * name, then a successful POI search replaces it with the composed city, district and snippet
     * address.
     */
    private String mAddress = "";
    /**
     * mLat and mLng are set just before addMarkersToMap in both search callbacks, so any marker
     * added here already has coordinates behind its info window.
     */
    private double mLat;    //纬度
    private double mLng;    //经度
    /**
     * Warning banner and its text, looked up in initViewInfo and toggled by showWarn.
     */
    public RelativeLayout mWarnLayout;
    public TextView mWarnText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZKLog.d(TAG, "onCreate: ");
        // Starts the map on the company coordinates from UserService and passes mMapCallBack for
        // location events. initViewInfo runs afterwards and looks up the banner views with
        // findViewById.
        initMap(R.layout.activity_choose_address_map, UserService.companyLat, UserService.companyLng, mMapCallBack, 0);
        initViewInfo();
    }

    @Override
    public void initView() {

        if (contentView != null) {
            mZKAutoCompleteTextView = (ZKAutoCompleteTextView) contentView.findViewById(R.id.search_address_text);
            mZKAutoCompleteTextView.addTextChangedListener(this);
            mDesAddText = (TextView) contentView.findViewById(R.id.des_address_text);
            mDesAddDetailText = (TextView) contentView.findViewById(R.id.des_address_detail_text);
        }
        // Assumes the layout holds a SupportMapFragment with id map; without one this lookup fails
        // before any listener is set.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        // Geocode results come back through onGeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    private Marker geoMarker;
    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(LatLng latLng) {
        Marker mmarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title(mAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0f))
                .draggable(true)
                .period(10));
        mmarker.showInfoWindow();
    }


    /**
     * onLocationChanged ignores the position and address it receives and only calls
     * moveCameraWithAnimate(16, 1000). locationConnect picks a requestLocation overload by
     * ZKLocationUtils.mArea: 1 uses the provider, interval and meter settings, 2 uses the
     * interval, fastest-interval and priority settings. Any other value, or a null mMap, requests
     * nothing.
     */
    private MapCallBack mMapCallBack = new MapCallBack() {
        @Override
        public void onLocationChanged(double myLatitude, double myLongitude, String address) {
            mMap.moveCameraWithAnimate(16, 1000);
        }

        @Override
        public void locationConnect() {
            if (mMap != null) {
                if (1 == ZKLocationUtils.mArea) {
                    mMap.requestLocation(mGaodeProvider, mGaodeIntervalTime, mGaodeIntervalMeter);
                } else if (2 == ZKLocationUtils.mArea) {
                    mMap.requestLocation(mGoogleInterval, mGoogleFastestInterval, mGooglePriority);
                }
            }
        }

        @Override
        public void locationDisconnect() {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the header keeps an empty title, the business-trip return
        // label and the back icon.
        setTopLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setTopLayout() {
        (((TextView) (findViewById(R.id.title_text)))).setText("");
        (((TextView) (findViewById(R.id.return_text)))).setText(R.string.title_activity_business_trip);
        (((ImageView) (findViewById(R.id.left_img)))).setImageResource(R.drawable.nav_ico_back);
    }

    /**
     * Every dialog button cancels the shared custom dialog, and the right button also calls
     * turnGPSOn, but only when its tag is dialog_gps. The GPS button only logs the distance value.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gps_pre_clock_btn:
                Log.d(TAG, "getmDistanceBetweenLat=" + getmDistanceBetweenLat());
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.dialog_button_left:
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right:
                ZKCustomDialogUtils.cancel();
                if (v.getTag() != null && "dialog_gps".equals(v.getTag())) {
                    turnGPSOn();
                }
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;

        }
    }

    /**
     * 搜索地址
     */
    protected void doSearchQuery(String address, String adCode) {
        query = new PoiSearch.Query(address, "", "");// 第一个参数表示查询关键字，第二个参数表示商圈范围,第三个为具体服务类型
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 隐藏输入框
     */
    public void hideInputMethod() {
        // Any exception is swallowed here, which also covers getCurrentFocus returning null when
        // no view has focus.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
        } catch (Exception e) {
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {
            /**
             * 输入提示查询回调方法
             */
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Other codes leave the previous suggestions in place without any message.
                if (rCode == 0) {// 正确返回
                    List<String> listString = new ArrayList<String>();
                    for (int i = 0; i < tipList.size(); i++) {
                        Log.d("onGetInputtips", "onGetInputtips i=" + i + ",=" + tipList.get(i).getAdcode() + ",dis=" + tipList.get(i).getDistrict());
                        // Only names go into the list, so a list position equals its tipList
                        // index; the click handler relies on that to read the adcode and district
                        // back from tipList.
                        listString.add(tipList.get(i).getName());
                    }
                    ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                            getApplicationContext(),
                            R.layout.route_inputs, listString);

                    if (mZKAutoCompleteTextView != null) {
                        mZKAutoCompleteTextView.setAdapter(aAdapter);
                        mZKAutoCompleteTextView
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view,
                                                            int position, long id) {
                                        // Opens the dialog that onPoiSearched cancels once the
                                        // search returns.
                                        ZKCustomDialogUtils.show(ChooseAddressActivity.this, 0);
                                        mAddress = tipList.get(position).getName();
                                        // Clearing the map removes the previous marker before the
                                        // new search places one.
                                        map.clear();
                                        hideInputMethod();
                                        doSearchQuery(tipList.get(position).getName(),tipList.get(position).getAdcode());
                                        if (mDesAddText != null)
                                            mDesAddText.setText(tipList.get(position).getName());
                                        if (mDesAddDetailText != null)
                                            mDesAddDetailText.setText(tipList.get(position).getDistrict());
                                    }
                                });
                    }
                    aAdapter.notifyDataSetChanged();
                }
            }
        });
        try {
            inputTips.requestInputtips(newText, "");// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        ZKCustomDialogUtils.cancel();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an older query is dropped without a dialog, so only the newest
                // search updates the map.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    // Fetches the map from the fragment again; this copy clears the map and moves
                    // the camera, while addMarkersToMap uses the map field.
                    final AMap aMap = ((SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map)).getMap();
                    if (poiItems != null && poiItems.size() > 0) {
                        PoiItem mPoi = poiItems.get(0);
                        aMap.clear();// 清理之前的图标
                        LatLng latLng = AMapUtil.convertToLatLng(mPoi.getLatLonPoint());
                        mLat = latLng.latitude;
                        mLng = latLng.longitude;
                        addMarkersToMap(latLng);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                latLng, 15));
                        // The address keeps the city, adds the district name only if it differs
                        // from the city, and adds the snippet only if it differs from the
                        // district. For example, city X, district X and snippet Y give X, then XY.
                        mAddress = mPoi.getCityName();
                        if(!mPoi.getCityName().equals(mPoi.getAdName())){
                            mAddress = mAddress + mPoi.getAdName();
                        }
                        if(!mPoi.getAdName().equals(mPoi.getSnippet())){
                            mAddress = mAddress + mPoi.getSnippet();
                        }
                        // Only the detail label gets the composed address; the main label keeps
                        // the tip name that was set on click.
                        mDesAddDetailText.setText(mAddress);

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showDecodeFailedDialog();
                    } else {
                        showDecodeFailedDialog();
                    }
                }
            }
        } else {
            showDecodeFailedDialog();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    private GeocodeSearch geocoderSearch;

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        ZKCustomDialogUtils.cancel();
        Log.d(TAG, "rCode " + rCode);
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {

                if (result.getGeocodeAddressList().get(0).getLatLonPoint() != null) {
                    GeocodeAddress address = (GeocodeAddress) result.getGeocodeAddressList().get(0);
                    LatLng latLng = AMapUtil.convertToLatLng(address.getLatLonPoint());
                    mLat = latLng.latitude;
                    mLng = latLng.longitude;
                    addMarkersToMap(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));

                } else {
                    showDecodeFailedDialog();
                }

            } else {
                showDecodeFailedDialog();
            }
        } else {
            showDecodeFailedDialog();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Log.d("onMarkerClick", "onMarkerClick getInfoWindow");
        View view = getLayoutInflater().inflate(R.layout.window_info, null);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Log.d("onMarkerClick", "onMarkerClick getInfoContents");
        View view = getLayoutInflater().inflate(R.layout.window_info, null);
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d("onMarkerClick", "onMarkerClick");
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent resultIntent = new Intent();
        Bundle b = new Bundle();
        b.putString("address",mAddress);
        b.putDouble("lat",mLat);
        b.putDouble("lng",mLng);
        resultIntent.putExtras(b);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    private void initViewInfo() {
        mWarnText = (TextView) findViewById(R.id.base_warn_text);
        mWarnLayout = (RelativeLayout) findViewById(R.id.base_warn_layout);
    }
    /**
     * Fills the banner text and makes the banner visible; initViewInfo must have run first or both
     * fields are still null.
     */
    public void setWarnText(String textId) {
        mWarnText.setText(textId);
        mWarnLayout.setVisibility(View.VISIBLE);
    }
    public void hideWarnText() {
        mWarnLayout.setVisibility(View.GONE);
    }
    /**
     * Shows the prompt_when_detect_uu banner when UuDeviceBusiness reports device mode; otherwise
     * the banner is hidden.
     */
    public void showWarn(){
        if(UuDeviceBusiness.isDeviceMode()){
            setWarnText(getString(R.string.prompt_when_detect_uu));
        }else{
            hideWarnText();
        }
    }
    /**
     * Builds the shared error dialog with style 1 and only a single-button label set; the search
     * callbacks use it for every failure.
     */
    private void showDecodeFailedDialog() {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(getString(R.string.location_analyze_error));
        dialogInfo.setmSingleText(getString(R.string.action_close));
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }
}
