/*
 * Shows the employee's live position on a map and lets them submit a field punch with a reason.
 * onActivityCreated wires the views, starts the map and asks for the employee's location task.
 * Each fix from the map callback goes through refreshPosition, which moves the marker, rebuilds
 * the position list and enables the punch button. submitFieldAtt then sends the latest fix's
 * coordinates, the checked entry's address and mLocTaskId in one request, and reports the outcome
 * in a one-button dialog. Location updates stop in onDestroy.
 */
package com.dranolix.timecubeapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.FieldAttAdapter;
import com.dranolix.timecubeapp.models.Position;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.map.platform.Map;
import com.quanetia.android.tool.ZKLocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 外勤签到：地图上标出当前位置；位置列表的第一项是当前位置（默认选中），其后是两个“未知地址”，
 * 每次定位都重新生成。选好地址、填写事由后提交外勤打卡（LegWorkService.submitLocTask →
 * legwork/outsidePunch），记在员工的第一个定位任务下（legwork/locemplist）。选“未知地址”时仍按当前位置打卡。
 */
public class FieldAttFragment extends Fragment {
    private static final String TAG = FieldAttFragment.class.getSimpleName();
    private ListView mPositionListView;
    private EditText mReasonEdit;
    private Button mFieldAttBtn;
    private FieldAttAdapter mFieldAttAdapter;
    private List<Position> mPositions = new ArrayList<>();
    /**
     * The raw map from the child SupportMapFragment, used directly for markers, while mMap wraps
     * it for location requests and camera moves.
     */
    private AMap map;
    private Map mMap;
    private Marker mMarker;
    /**
     * True until the first fix, so the camera moves to the user only once and later fixes leave
     * the user's panning alone.
     */
    private boolean mIsFirstFix = true;
    /**
     * Coordinates of the latest fix; these, not the checked entry's own coordinates, are what a
     * punch submits.
     */
    private double mCurLat, mCurLng;
    /**
     * Null until the locemplist reply names a task, and passed to the punch request as it is at
     * that moment.
     */
    private String mLocTaskId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FieldClockInActivity", "FieldAttFragment onCreateView");
        return inflater.inflate(R.layout.fragment_field_att, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that the adapter and the punch button exist before any location
        // callback reaches refreshPosition.
        initView();
        initMap();
        requestLocTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMap is null if the fragment is destroyed before onActivityCreated has run initMap.
        if (mMap != null) {
            mMap.stopLocation();
        }
    }

    public void initView() {
        // getView() is available here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        mPositionListView = (ListView) getView().findViewById(R.id.position_listview);
        mReasonEdit = (EditText) getView().findViewById(R.id.reason_edit);
        mFieldAttBtn = (Button) getView().findViewById(R.id.field_att_btn);
        // 定位到之前不能打卡
        mFieldAttBtn.setEnabled(false);
        mFieldAttBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFieldAtt();
            }
        });
        // The adapter is given the same mPositions list that refreshPosition clears and refills on
        // each fix.
        mFieldAttAdapter = new FieldAttAdapter(getActivity(), mPositions);
        mPositionListView.setAdapter(mFieldAttAdapter);
        mPositionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFieldAttAdapter.selectItem(position);
            }
        });
    }

    public void initMap() {
        map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.field_att_map)).getMap();
        // mMapCallBack is initialised at declaration, so it already exists when it is passed here.
        mMap = new GaodeMap(getActivity(), map, mMapCallBack);
        // The library's own icon is off; refreshPosition draws its own marker with the
        // gps_my_position_dot icon.
        mMap.setmIsShowLocationIcon(false);
        mMap.initMap();
    }

    /**
     * 员工的定位任务：locemplist 的第一项
     */
    private void requestLocTask() {
        try {
            LegWorkService.getInstance().getLegWorkLocempList(getActivity(), UserService.companyId, UserService.empId, new QueryListCallback<FieldEmp>() {
                @Override
                public void done(java.util.Map<String, Object> params, List<FieldEmp> list, IZKException e) {
                    // The reply is asynchronous; an error or an empty list leaves mLocTaskId
                    // unchanged, so it can stay null.
                    if (e == null && list != null && list.size() > 0) {
                        mLocTaskId = list.get(0).getLocTaskId();
                    }
                }
            });
        } catch (Exception e) {
            // A failure to start the request is only printed; the fragment keeps working without a
            // task id.
            e.printStackTrace();
        }
    }

    /**
     * 当前位置作为第一项（选中），其余换成两个未知地址，并在地图上标出
     */
    private void refreshPosition(double lat, double lng, String address) {
        // Stored first so that a punch always sends the newest fix, whichever list entry is
        // checked.
        mCurLat = lat;
        mCurLng = lng;
        // Only one marker exists at a time: the previous fix's marker is removed before the new
        // one is added.
        if (mMarker != null) {
            mMarker.remove();
        }
        // Anchor 0.5, 0.5 centres the dot icon on the coordinate.
        mMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_my_position_dot)));
        Position position = new Position();
        // A null or empty address from the locator is shown as the unknown-address prompt.
        position.setAddress(TextUtils.isEmpty(address) ? getString(R.string.prompt_unknow_address) : address);
        // Six decimals with a US locale so the separator is always a dot, e.g. 39.9042, 116.4074
        // gives "39.904200, 116.407400".
        position.setDetailAddress(String.format(Locale.US, "%.6f, %.6f", lat, lng));
        position.setLat(lat);
        position.setLng(lng);
        position.setMarker(mMarker);
        // The list is rebuilt from scratch on each fix and holds just this position, so any
        // earlier choice is dropped.
        mPositions.clear();
        mPositions.add(position);
        mFieldAttAdapter.clearPOI();
        if (mIsFirstFix) {
            // Zoom level 16 over 1000 ms, done only on the first fix.
            mMap.animateCamera(lat, lng, 16, 1000);
            mIsFirstFix = false;
        }
        // From here on the button stays enabled; later fixes only update the list and the
        // coordinates.
        mFieldAttBtn.setEnabled(true);
    }

    private void submitFieldAtt() {
        // Fallback address used when no entry is checked, for example right after a fix has
        // rebuilt the list.
        String address = getString(R.string.prompt_unknow_address);
        // If several entries are checked, the last one in list order wins.
        for (Position p : mPositions) {
            if (p.isbChecked()) {
                address = p.getAddress();
            }
        }
        // Progress dialog that the callback, or the catch block below, cancels.
        ZKCustomDialogUtils.show(getActivity(), 0);
        try {
            // The reason is trimmed; latitude and longitude always come from mCurLat and mCurLng.
            LegWorkService.getInstance().submitLocTask(getActivity(), null, mLocTaskId, mReasonEdit.getText().toString().trim(),
                    mCurLat, mCurLng, address, UserService.empId, UserService.companyId, new OperateCallback() {
                        @Override
                        public void done(java.util.Map<String, Object> params, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            // The fragment may have been detached while the request ran; without
                            // an activity the getString calls and the dialog below cannot be used,
                            // so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            DialogInfo dialogInfo = new DialogInfo();
                            if (e == null) {
                                // The reason text is cleared only on success, so a failed punch
                                // can be retried with the same text.
                                mReasonEdit.setText("");
                                dialogInfo.setmDialogMessage(getString(R.string.field_punch_success));
                            } else {
                                dialogInfo.setmDialogTitle(getString(R.string.field_punch_failure));
                                dialogInfo.setmDialogMessage(e.getMessage());
                            }
                            dialogInfo.setmSingleText(getString(R.string.action_ok));
                            // single-button dialog
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(getActivity(), dialogInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ZKCustomDialogUtils.cancel();
        }
    }

    /**
     * Passes the map library's location events on to this fragment.
     */
    private MapCallBack mMapCallBack = new MapCallBack() {
        @Override
        public void onLocationChanged(double lat, double lng, String address) {
            Log.d(TAG, "onLocationChanged lat=" + lat + ",lng=" + lng + ",address=" + address);
            refreshPosition(lat, lng, address);
        }

        @Override
        public void locationConnect() {
            if (mMap != null) {
                // 1: mainland area (Gaode), 2: abroad (Google)
                if (1 == ZKLocationUtils.mArea) {
                    mMap.requestLocation("lbs", 3000, 10);
                } else if (2 == ZKLocationUtils.mArea) {
                    mMap.requestLocation(3000, 16, 100);
                }
            }
        }

        // A disconnect changes nothing: the last fix, the list and the enabled button stay as they
        // were.
        @Override
        public void locationDisconnect() {
        }
    };
}
