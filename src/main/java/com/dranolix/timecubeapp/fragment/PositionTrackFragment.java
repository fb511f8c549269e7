/*
 * Shows one employee's location track for a chosen day on an AMap map, together with that day's
 * field task, the employee's latest known position and a paged list of past track days. A change
 * of employee (setmEmpId, the employee picker result or a tap on a history row) or of day (the
 * previous and next buttons) leads to requestTrack. requestTrack clears the map, shows a progress
 * dialog and starts the track query and the task query side by side, and the task query then
 * chains into the task-site query. The map objects map and mMap are built lazily by initMap, and
 * drawTrack joins successive points through the shared oldll field.
 */
package com.dranolix.timecubeapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.TextOptions;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.field.TrackDetailsActivity;
import com.dranolix.timecubeapp.adapters.HistoryTrackAdapter;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.map.platform.Map;
import com.quanetia.android.tool.ZKLocationUtils;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, history-row, pull-to-refresh and load-more listener, so every UI event on
 * this screen is routed into the methods below.
 */
public class PositionTrackFragment extends Fragment implements View.OnClickListener, HistoryTrackAdapter.OnTextListener, ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
    private RelativeLayout mMapLayout;
    private TextView mUserName;
    private TextView mTaskName;
    private TextView mTaskTime;
    private Button mSearchPerson;
    private Button mDraftsList;
    private Button mEmpLoc;
    private Button mHistoryTrackBtn;
    private Button mPreDayBtn;
    private Button mAfterDayBtn;
    private ReFlashListView mHistoryTrackLV;
    /**
     * Employee whose data is shown; it is sent with the track, task, site and history queries.
     */
    private String mEmpId;
    private SupportMapFragment aMapFragment;

    /**
     * Map container inflated in onCreateView but not returned from it; initMap later places it
     * inside mMapLayout.
     */
    private View mMapView = null;

    private boolean mIsHidden = false;
    /**
     * Day to show, as epoch milliseconds, starting at the fragment's creation time; only its
     * formatted date reaches the header, while the full value goes to the track and task queries.
     */
    private long mTrackTime = System.currentTimeMillis();
    /**
     * Pending-change flag: when the fragment next becomes visible, it makes onHiddenChanged build
     * the map if needed and reload the track, and it is cleared at that point.
     */
    private boolean mIsChange = false;
    private HistoryTrackAdapter mHistoryTrackAdapter;
    /**
     * Status of the day's first task, handed to the details screen; null after a failed or empty
     * task query.
     */
    private String mTaskStatusView;
    /**
     * Set once a start or stop marker is drawn; the first branch of drawTrack only matches while
     * it is still false.
     */
    private boolean mIsShowStart = false;

    public String getmEmpId() {
        return mEmpId;
    }

    /**
     * Unlike the time setter, this marks a pending change, and the reload waits for
     * onHiddenChanged(false) rather than running here.
     */
    public void setmEmpId(String mEmpId) {
        this.mIsChange = true;
        this.mEmpId = mEmpId;
    }

    public long getmTrackTime() {
        return mTrackTime;
    }

    /**
     * Does not set mIsChange, so a new time on its own does not trigger a reload when the fragment
     * is shown.
     */
    public void setmTrackTime(long mTrackTime) {
        this.mTrackTime = mTrackTime;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map container is inflated separately from the fragment layout that is returned;
        // initMap attaches it later.
        mMapView = inflater.inflate(R.layout.gaode_mapview, container, false);

        Log.d("FieldClockInActivity", "PositionTrackFragment onCreateView");
        return inflater.inflate(R.layout.fragment_position_track, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("FieldClockInActivity", "PositionTrackFragment onActivityCreated");
        // initView calls getView(), which only exists once onCreateView has returned, so it runs
        // here rather than earlier.
        initView();

        if (!mIsHidden) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FieldClockInActivity", "PositionTrackFragment onResume");

        if (!mIsHidden) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("FieldClockInActivity", "PositionTrackFragment onHiddenChanged." + "hidden " + hidden);

        mIsHidden = hidden;
        Log.d("onActivityResult", "onActivityResult mIsHidden=" + mIsHidden + ",mIsChange=" + mIsChange);
        // Reloads only when the fragment becomes visible with a pending change; the flag is
        // cleared first, so showing the fragment again does not fetch again.
        if (!mIsHidden && mIsChange) {
            DataAnalyticsHelper.logEvent("移动外勤-定位轨迹", true);
            mIsChange = false;
            // The map must exist before requestTrack, because requestTrack calls map.clear() and
            // the draw methods add overlays to it.
            if (map == null || mMap == null) {
                initMap();
            }
            requestTrack();
        }
    }

    /**
     * Looks up the views and registers this fragment as the listener for the buttons and for the
     * list's refresh and load events.
     */
    public void initView() {

        mMapLayout = (RelativeLayout) getView().findViewById(R.id.map_layout);
        mUserName = (TextView) getView().findViewById(R.id.user_name);
        mTaskName = (TextView) getView().findViewById(R.id.task_name);
        mTaskTime = (TextView) getView().findViewById(R.id.task_time);
        mSearchPerson = (Button) getView().findViewById(R.id.search_person);
        mDraftsList = (Button) getView().findViewById(R.id.drafts_list);
        mEmpLoc = (Button) getView().findViewById(R.id.emp_loc);
        mHistoryTrackBtn = (Button) getView().findViewById(R.id.history_track_btn);
        mPreDayBtn = (Button) getView().findViewById(R.id.pre_day_btn);
        mAfterDayBtn = (Button) getView().findViewById(R.id.after_day_btn);
        mHistoryTrackLV = (ReFlashListView) getView().findViewById(R.id.history_track_lv);
        mHistoryTrackLV.setOnLoadListener(this);
        mHistoryTrackLV.setOnRefreshListener(this);
        mSearchPerson.setOnClickListener(this);
        mDraftsList.setOnClickListener(this);
        mEmpLoc.setOnClickListener(this);
        mHistoryTrackBtn.setOnClickListener(this);
        mPreDayBtn.setOnClickListener(this);
        mAfterDayBtn.setOnClickListener(this);

    }

    private AMap map;

    public void initMap() {
        Log.d("onActivityResult", "initMap--------------");
        // Empties the container and then re-adds the separately inflated map view, so repeated
        // calls do not stack copies of it.
        mMapLayout.removeAllViews();
        mMapLayout.addView(mMapView);
        // The SupportMapFragment is created once, with zoom controls off, and added into
        // map_layout under the tag "map" through the activity's fragment manager.
        if (aMapFragment == null) {
            AMapOptions aOptions = new AMapOptions().zoomControlsEnabled(false);
            aMapFragment = SupportMapFragment.newInstance(aOptions);
            FragmentTransaction fragmentTransaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.map_layout, aMapFragment, "map");
            fragmentTransaction.commit();
        }
        // Wraps the AMap instance in GaodeMap with mMapCallBack and hides its own location icon;
        // the callback's locationConnect issues the location requests.
        if (map == null || mMap == null) {
            Log.d("onActivityResult", "initMap--------------2");
            map = aMapFragment.getMap();
            mMap = new GaodeMap(getActivity(), map, mMapCallBack);
            mMap.setmIsShowLocationIcon(false);
            mMap.initMap();
        }
    }

    public void requestTrack() {
        Date date = new Date(mTrackTime);
        // Uses the pattern from R.string.date_year_month_day, so stepping back one day changes
        // only the date shown here, not the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_year_month_day));
        String time = sdf.format(date).toString();
        mTaskTime.setText(time);
        // Removes every earlier overlay, including the latest-position marker and the previous
        // day's track, before the new results are drawn.
        map.clear();
        // One dialog covers both requests. It is closed by a track query error, by a failed or
        // empty task query, or by the task-site callback; a successful track query leaves it open.
        ZKCustomDialogUtils.show(getActivity(), 0);
        // The two queries are started without waiting on each other, so their callbacks can arrive
        // in either order.
        requestTrackQuery();
        requestTaskInfo();
    }

    /**
     * Fetches the employee's site list and centres the map on its first entry; the dialog closes
     * after the callback whether the query succeeded or not.
     */
    public void requestEmpSiteQuery() {
        ZKCustomDialogUtils.show(getActivity(), 0);
        try {
            LegWorkService.getInstance().getLegworkEmpsiteQuery(getActivity(), UserService.companyId, mEmpId, new QueryListCallback<EmpSite>() {
                @Override
                public void done(java.util.Map<String, Object> params, List<EmpSite> list, IZKException e) {
                    if (e == null) {
                        goToLastestPosition(list);
                    }
                    ZKCustomDialogUtils.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one latest-position marker is kept, and the previous one is removed before a new one is
     * added.
     */
    Marker mLastestMarker;

    private void goToLastestPosition(List<EmpSite> list) {
        // Reached only after a successful query; an empty list, a null first entry or a map that
        // was never built shows the failure toast instead.
        if (list != null && list.size() > 0 && list.get(0) != null && map != null) {
            EmpSite empSite = list.get(0);
            LatLng destination = new LatLng(empSite.getLocLatitude(), empSite.getLocLongtitude());
            if (mLastestMarker != null) {
                mLastestMarker.remove();
            }
            mLastestMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(destination)
                    .title(empSite.getLocName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ydwq_ico_position))
                    .draggable(true)
                    .period(10));


            // Animates to zoom level 16 over 3000 ms, which is closer than the level 13 used for
            // track and task markers.
            mMap.animateCamera(empSite.getLocLatitude(), empSite.getLocLongtitude(), 16, 3000);
        } else {
            ZKTools.toastShow(R.string.str_position_track_fail);
        }
    }

    /**
     * Copy of the last loaded track points, forwarded to TrackDetailsActivity; it is emptied on a
     * query error so that screen then shows nothing.
     */
    private List<Track> mList = new ArrayList<>();

    public void requestTrackQuery() {
        try {
            LegWorkService.getInstance().getTrackQuery(getActivity(), UserService.companyId, mEmpId, mTrackTime,
                    new QueryListCallback<Track>() {
                        @Override
                        public void done(java.util.Map<String, Object> params, List<Track> list, IZKException e) {
                            if (e == null) {
                                Log.d("--track list", "--track list size1:" + list.size());
                                Log.d("--track list", "list:" + list);
                                mList.clear();
                                // mList keeps its own copy for the details screen, while drawTrack
                                // draws from the callback's list directly.
                                mList.addAll(list);
                                drawTrack(list);
                            } else {
                                mList.clear();
                                // On success the dialog is left to the task path; on error it is
                                // closed here.
                                ZKCustomDialogUtils.cancel();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tasks for the employee on mTrackTime's day and uses only the first one: its user
     * name fills the header, its status is kept, and its task id drives requestTaskSite.
     */
    public void requestTaskInfo() {
        try {
            LegWorkService.getInstance().getHistoryTrackDay(getActivity(), UserService.companyId, mEmpId, mTrackTime,
                    new QueryListCallback<EmpFieldTask>() {
                        @Override
                        public void done(java.util.Map<String, Object> params, List<EmpFieldTask> list, IZKException e) {
                            if (e == null && list != null && list.size() > 0) {
                                mUserName.setText(list.get(0).getUserName());
                                mTaskStatusView = list.get(0).getTaskStatusView();
                                requestTaskSite(list.get(0).getLocTaskId());
                            } else {
                                // The dialog must be closed here, because requestTaskSite will not
                                // run to close it; the user name field keeps its previous text.
                                mTaskName.setText("");
                                mTaskStatusView = null;
                                ZKCustomDialogUtils.cancel();

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestTaskSite(String locTaskId) {
        try {
            LegWorkService.getInstance().getTaskSiteQuery(getActivity(), UserService.companyId, locTaskId,
                    new OperateCallback() {
                        @Override
                        public void done(java.util.Map<String, Object> params, IZKException e) {
                            // Closing the dialog first ensures it goes away on both the success
                            // and the failure branch.
                            ZKCustomDialogUtils.cancel();
                            // The task arrives under the "locTask" key of params; its name fills
                            // the header and a flag marker is placed at its location.
                            if (e == null && params.containsKey("locTask")) {
                                FieldTask fieldTask = (FieldTask) params.get("locTask");
                                mTaskName.setText(fieldTask.getTaskName());
                                addMarkersToMap(fieldTask);
                            } else {
                                mTaskName.setText("");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<EmpFieldTask> mHistoryTrackList = new ArrayList<>();
    /**
     * History paging state: 20 rows per page, with the page number starting at 1.
     */
    private int mPageSize = 20;
    private int mCurPage = 1;

    /**
     * isUp true replaces the list (first page or pull-to-refresh); false appends the page numbered
     * mCurPage.
     */
    public void requestHistoryTrack(final ReFlashListView view, final boolean isUp) {
        ZKCustomDialogUtils.show(getActivity(), 0);
        try {
            LegWorkService.getInstance().getHistoryTrackQueryList(getActivity(), mPageSize, mEmpId, mCurPage,
                    UserService.companyId, new QueryListCallback<EmpFieldTask>() {
                        @Override
                        public void done(java.util.Map<String, Object> params, List<EmpFieldTask> list, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            // The view is null when the history button starts the load; for
                            // list-driven calls both indicators are stopped.
                            if (view != null) {
                                view.onRefreshComplete();
                                view.onLoadComplete();
                            }
                            if (e == null) {


                                int totalSize = 0;
                                if (params != null) {
                                    // The total comes from the "totalRecords" entry and stays 0
                                    // when params is null.
                                    totalSize = (Integer) params.get("totalRecords");
                                }

                                if (isUp) {
                                    // Dropping the adapter makes setHistoryTrackData bind a fresh
                                    // adapter instead of notifying the old one.
                                    mHistoryTrackList.clear();
                                    mHistoryTrackAdapter = null;
                                    mHistoryTrackLV.removeAllViewsInLayout();
                                }
                                mHistoryTrackList.addAll(list);
                                // The next page is derived from the number of rows held. For
                                // example, 40 rows gives 40/20+1 = 3, while 35 rows gives 2, so a
                                // short page is asked for again on the next load.
                                mCurPage = mHistoryTrackList.size() / mPageSize + 1;
                                // Passes the server's total and the number of loaded rows to the
                                // list view.
                                mHistoryTrackLV.setPageSize(totalSize);
                                mHistoryTrackLV.setResultSize(mHistoryTrackList.size());
                                setHistoryTrackData(list);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHistoryTrackData(List<EmpFieldTask> list) {
        // Sorts the whole accumulated list, not just the new page; the adapter holds this same
        // list object, so sorting it in place is what the adapter shows.
        Collections.sort(mHistoryTrackList, new TrackComparator());
        if (mHistoryTrackAdapter == null) {
            mHistoryTrackAdapter = new HistoryTrackAdapter(getActivity(), mHistoryTrackList, this);
            mHistoryTrackLV.setAdapter(mHistoryTrackAdapter);
        } else {
            mHistoryTrackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders tasks by start time, newest first: 2000 sorts before 1000, and equal times return 0.
     */
    public class TrackComparator implements Comparator<EmpFieldTask> {
        @Override
        public int compare(EmpFieldTask e1, EmpFieldTask e2) {
            int i = 0;
            if (e1.getStartTime() > e2.getStartTime()) {
                i = -1;
            } else if (e1.getStartTime() == e2.getStartTime()) {
            } else if (e1.getStartTime() < e2.getStartTime()) {
                i = 1;
            }
            return i;
        }
    }

    /**
     * Previous drawn point, used as the starting end of the next polyline segment.
     */
    private LatLng oldll;

    /**
     * Walks the points in list order, placing start, stop and end markers and joining points with
     * segments from oldll.
     */
    public void drawTrack(List<Track> list) {
        Log.d("drawTrack", "drawTrack list=" + list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Track track = list.get(i);
                Log.d("drawTrack", "drawTrack flag=" + track.getLocFlag() + "ev="
                        + track.getEventType() + ",address=" + track.getLocName());
                // A point with flag -1 and event -1, seen before any start or stop marker, is
                // skipped without drawing.
                if (track.getLocFlag() == -1 && !mIsShowStart && track.getEventType() == -1) {

                } else if (track.getLocFlag() == 1) {
                    // Flag 1 with event 10 or 4 places a start marker, zooms to 13 and makes this
                    // point the origin for the next segment.
                    if (track.getEventType() == 10 || track.getEventType() == 4) {
                        mIsShowStart = true;
                        Log.d("drawTrack", "drawTrack begin=" + track.getLocLatitude() + "lng=" + track.getLocLongtitude());
                        addMarkersToMap(track, R.string.prompt_start);
                        mMap.animateCamera(track.getLocLatitude(), track.getLocLongtitude(), 13, 3000);
                        oldll = new LatLng(track.getLocLatitude(), track.getLocLongtitude());
                    }

                } else if (track.getLocFlag() == 9) {
                    if (track.getEventType() == 4) {
                        // Stop points are drawn only when both coordinates are positive; they get
                        // a stop marker and a segment from the previous point.
                        if (track.getLocLatitude() > 0 && track.getLocLongtitude() > 0) {
                            mIsShowStart = true;
                            Log.d("drawTrack", "drawTrack stop=" + track.getLocLatitude() + "lng=" + track.getLocLongtitude());
                            addMarkersToMap(track, R.string.prompt_stop);
                            map.addPolyline(new PolylineOptions().add(oldll, new LatLng(track.getLocLatitude(), track.getLocLongtitude())).color(Color.parseColor("#7AC143")));
                            oldll = new LatLng(track.getLocLatitude(), track.getLocLongtitude());
                        }
                    } else if (track.getEventType() == 3) {
                        // Event 3 draws only a segment, with no marker, under the same
                        // positive-coordinate check.
                        if (track.getLocLatitude() > 0 && track.getLocLongtitude() > 0) {

                            Log.d("drawTrack", "drawTrack move=" + track.getLocLatitude() + "lng=" + track.getLocLongtitude());
                            map.addPolyline(new PolylineOptions().add(oldll, new LatLng(track.getLocLatitude(), track.getLocLongtitude())).color(Color.parseColor("#7AC143")));
                            oldll = new LatLng(track.getLocLatitude(), track.getLocLongtitude());
                        }
                    } else if (track.getEventType() == -1) {
                        if (track.getLocLatitude() > 0 && track.getLocLongtitude() > 0) {
                            // Event -1 moves the segment origin without drawing, so the next
                            // segment starts from here.
                            oldll = new LatLng(track.getLocLatitude(), track.getLocLongtitude());
                        }
                    }

                } else if (track.getLocFlag() == 2) {
                    // Flag 2 places an end marker and a closing segment; unlike flag 9 it has no
                    // positive-coordinate check.
                    Log.d("drawTrack", "drawTrack end=" + track.getLocLatitude() + "lng=" + track.getLocLongtitude());
                    addMarkersToMap(track, R.string.prompt_end);
                    map.addPolyline(new PolylineOptions().add(oldll, new LatLng(track.getLocLatitude(), track.getLocLongtitude())).color(Color.parseColor("#7AC143")));
                    oldll = new LatLng(track.getLocLatitude(), track.getLocLongtitude());
                } else if (track.getLocFlag() == -2 && track.getEventType() == -1) {

                } else if (track.getLocFlag() == -3 && track.getEventType() == -1) {

                }
            }
        }
    }

    // 初始化定位
    public Map mMap;
    /**
     * Location request settings: the first three are used when ZKLocationUtils.mArea is 1, and the
     * three Google ones when it is 2.
     */
    public String mGaodeProvider = "lbs";
    public long mGaodeIntervalTime = 3000;
    public float mGaodeIntervalMeter = 10;

    public long mGoogleInterval = 3000;
    public long mGoogleFastestInterval = 16;
    public int mGooglePriority = 100;
    /**
     * Location updates are only logged; the track comes from the server queries, not from the
     * device position.
     */
    private MapCallBack mMapCallBack = new MapCallBack() {
        @Override
        public void onLocationChanged(double lat, double lng, String address) {
            Log.d("mMapCallBack", "mMapCallBack=" + lat + ",lng=" + lng);

        }

        @Override
        public void locationConnect() {
            if (mMap != null) {
                // With mArea 1 it passes provider "lbs", 3000 ms and 10 m; with mArea 2 it passes
                // 3000 ms, 16 ms and priority 100; any other value requests nothing.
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

    /**
     * Places a pin marker at the point plus a text label with the given string, so start, stop and
     * end are told apart by the label.
     */
    private Marker addMarkersToMap(Track t, int stringId) {
        Log.d("addMarkersToMap", "addMarkersToMap=" + getString(stringId));
        Marker marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(t.getLocLatitude(), t.getLocLongtitude()))
                .title(t.getLocName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lbs_map_pin))
                .draggable(true)
                .period(10));

        // The label sits at the same position as the pin, in black at font size 30, unrotated.
        TextOptions textOptions = new TextOptions().position(new LatLng(t.getLocLatitude(), t.getLocLongtitude()))
                .text(getString(stringId))
                .fontColor(Color.BLACK)
                .fontSize(30)
                .rotate(0)
                .align(3, 6)
                .typeface(Typeface.DEFAULT);

// 将 text 添加到地图上
        map.addText(textOptions);
        return marker;
    }

    /**
     * Task-location variant: uses a flag icon instead of a label and moves the camera to zoom 13.
     */
    private Marker addMarkersToMap(FieldTask t) {
        Log.d("addMarkersToMap", "addMarkersToMap t=");
        Marker marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(t.getLocLatitude(), t.getLocLongtitude()))
                .title(t.getLocName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lbs_img_flag))
                .draggable(true)
                .period(10));
        mMap.animateCamera(t.getLocLatitude(), t.getLocLongtitude(), 13, 3000);
        return marker;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult frg=" + requestCode);
        // Only RESULT_OK for request code 1 is handled; that is the code onClick uses when it
        // opens the employee picker.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (data != null) {
                            // Assigns the field directly rather than calling setmEmpId, so
                            // mIsChange is left alone and the reload runs immediately.
                            mEmpId = data.getExtras().getString("empId");
                            requestTrack();
                        }

                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Log.d("onClick", "onClick frg");
        Intent i;
        switch (view.getId()) {
            case R.id.search_person:
                i = new Intent(getActivity(), EmployeeListActivity.class);
                i.putExtra("isTrackSelect", true);
                startActivityForResult(i, 1);
                break;
            case R.id.drafts_list:
                i = new Intent(getActivity(), TrackDetailsActivity.class);
                // Passes the last loaded track and task status; before any successful query the
                // list is empty and the status is null.
                i.putExtra("track_details_list", (Serializable) mList);
                i.putExtra("track_details_task_status_view", mTaskStatusView);
                startActivity(i);
                break;
            case R.id.emp_loc:
                requestEmpSiteQuery();
                break;
            case R.id.history_track_btn:
                // Empties the rows and notifies any existing adapter so stale rows disappear, then
                // loads page 1 with no list indicator to stop.
                mHistoryTrackList.clear();
                if (mHistoryTrackAdapter != null) {
                    mHistoryTrackAdapter.notifyDataSetChanged();
                }
                mHistoryTrackLV.setVisibility(View.VISIBLE);
                mCurPage = 1;
                requestHistoryTrack(null, true);
                break;
            case R.id.pre_day_btn:
                // Shifts by 86 400 000 ms; the int product fits before it is widened to long, so
                // there is no overflow.
                mTrackTime -= 24 * 3600 * 1000;
                requestTrack();
                break;
            case R.id.after_day_btn:
                mTrackTime += 24 * 3600 * 1000;
                requestTrack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextCallback(String empId, long startTime) {
        mHistoryTrackLV.setVisibility(View.GONE);
        mEmpId = empId;
        mTrackTime = startTime;
        requestTrack();
    }

    @Override
    public void onLoad(ReFlashListView view) {
        // Appends the page that mCurPage was set to after the previous result.
        requestHistoryTrack(view, false);
    }

    @Override
    public void onRefresh(ReFlashListView view) {
        // Pull-to-refresh restarts at page 1 and replaces the list.
        mCurPage = 1;
        requestHistoryTrack(view, true);

    }
}
