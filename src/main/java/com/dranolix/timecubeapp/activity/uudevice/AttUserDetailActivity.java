/*
 * Shows the detail screen for one abnormal-attendance type: a donut chart of all types as the list
 * header, above a list of records of the chosen type. startUuMode and startZK5Mode pack type, mode
 * (one person or whole company), a device flag and one parcelable summary into the intent.
 * onCreate unpacks these in getIntentData, turns the summary into mAttSatList, builds views, then
 * getData loads rows and draws the chart; this order matters because initView needs mType and the
 * chart needs both mAttSatList and mOverViewInfo. In device mode rows come from the local database
 * on a background thread; otherwise StatisticsService delivers them page by page, with mCurPage
 * and time5DataId carried between requests and reset on pull-to-refresh.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.listview.ReFlashListView;
import com.quanetia.android.widget.view.DountChartView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;

public class AttUserDetailActivity extends UUBaseActivity
        implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
    private static final String TAG = "AttUserDetailActivity";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MODE = "mode";
    private static final String KEY_IS_LAST_MONTH = "isLastMonth";
    private static final String KEY_IS_DEVICE = "isDevice";
    private static final String KEY_MY = "my";
    private static final String KEY_ALL = "all";
    private static final String KEY_CHART_DATA = "ChartData";
    private static final int MODE_SINGLE = 1;
    private static final int MODE_TOTAL = 2;
    /**
     * -1 marks a value absent from the intent; getIntentData finishes the activity when type or
     * mode stays -1.
     */
    private int mMode = -1;
    private int mType = -1;
    /**
     * device
     */
    private boolean isDeviceMode;
    private Context mContext;
    /**
     * Only one of mAllAtt and mMyAtt is read from the bundle, chosen by mMode.
     */
    private ZKTime5AllAtt mAllAtt;
    private ZKTime5MyAtt mMyAtt;
    // chart
    private LinearLayout mOverviewLayout;
    private TextView mOverViewInfo;
    // list
    private AttDetailAdapter mDetailAdapter;
    private ReFlashListView mListView;
    private boolean isLastMonth;
    // pagination
    private String time5DataId = "";
    /**
     * Recomputed in fillCouldData after each page from the number of rows held.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    /**
     * One entry per attendance type with a positive value, built once from the intent summary and
     * used only for the chart.
     */
    List<ZKAttendanceSummary> mAttSatList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getIntentData(getIntent());
        initView();
        setTitle();
        getData();

        setIsShowWarnText(false);
    }

    private void getIntentData(Intent intent) {
        ZKLog.d(TAG, "getIntentData: start");
        mType = intent.getIntExtra(KEY_TYPE, -1);
        mMode = intent.getIntExtra(KEY_MODE, -1);
        isLastMonth = intent.getBooleanExtra(KEY_IS_LAST_MONTH, false);
        isDeviceMode = intent.getBooleanExtra(KEY_IS_DEVICE, false);

        // finish() only asks for the activity to end; the rest of getIntentData and onCreate still
        // runs.
        if (mType == -1 || mMode == -1) {
            ZKLog.d(TAG, "onCreate: null data finish activity");
            finish();
        }

        Bundle mBundle = intent.getBundleExtra(KEY_CHART_DATA);
        // MODE_TOTAL reads the company summary of counts, otherwise the personal summary of hours;
        // the overloaded convertMyAttToList is picked by the argument's static type.
        if (mMode == MODE_TOTAL) {
            mAllAtt = mBundle.getParcelable(KEY_ALL);
            if (mAllAtt != null) {
                ZKLog.d(TAG, "getIntentData: " + mAllAtt.toString());
                convertMyAttToList(mAllAtt);
            }
        } else {
            mMyAtt = mBundle.getParcelable(KEY_MY);
            if (mMyAtt != null) {
                ZKLog.d(TAG, "getIntentData: " + mMyAtt.toString());
                convertMyAttToList(mMyAtt);
            }
        }

        if (mAllAtt == null && mMyAtt == null) {
            ZKLog.d(TAG, "onCreate: null chart data finish activity");
            finish();
        }
    }

    /**
     * Row loading is asynchronous, but the chart is drawn at once from mAttSatList, which comes
     * from the intent and not from the loaded rows.
     */
    private void getData() {
        if (isDeviceMode) {
            ZKLog.d(TAG, "getData: device mode");
            fillUuData();
        } else {
            loadCloudPage(false);
        }

        createAttendanceStatisticsDetailChart();
    }

    /**
     * DBManager.loadAll runs off the UI thread; refreshUi then hands the result back to the UI
     * thread.
     */
    private void fillUuData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZKLog.d(TAG, "onCreate: start load data");
                DBManager<UuDetailData, String> db = new DBManager<UuDetailData, String>(mContext,
                        UuDetailData.class);
                final List<UuDetailData> list = db.loadAll();
                ZKLog.d(TAG, "onCreate: load data finish");
                refreshUi(list);
            }
        }).start();
    }

    /**
     * Adapter and list view are touched only inside runOnUiThread. Page size and result size are
     * both set to the row count, the same pairing fillCouldData sets when a page comes back short.
     */
    private void refreshUi(final List<UuDetailData> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    mDetailAdapter.refreshUu(list);
                    mListView.setPageSize(list.size());
                    mListView.setResultSize(list.size());
                }
            }
        });
    }

    /**
     * isComForm selects MODE_TOTAL and packs allAtt, otherwise myAtt; the other object is ignored.
     * The packed one is logged through toString, so it must not be null.
     */
    public static void startUuMode(Context context, int type, boolean isComForm,
            ZKTime5AllAtt allAtt, ZKTime5MyAtt myAtt) {
        Intent intent = new Intent(context, AttUserDetailActivity.class);

        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_MODE, isComForm ? MODE_TOTAL : MODE_SINGLE);
        intent.putExtra(KEY_IS_DEVICE, true);

        Bundle bundle = new Bundle();
        if (isComForm) {
            bundle.putParcelable(KEY_ALL, allAtt);
            ZKLog.d(TAG, "startUuMode: allAtt" + allAtt.toString());
        } else {
            bundle.putParcelable(KEY_MY, myAtt);
            ZKLog.d(TAG, "startUuMode: myAtt" + myAtt.toString());
        }

        intent.putExtra(KEY_CHART_DATA, bundle);
        context.startActivity(intent);
    }

    /**
     * Same packing as startUuMode but for the cloud source: no device flag, and isLastMonth picks
     * the month range passed to ZKTools.getTimeMile for each request.
     */
    public static void startZK5Mode(Context context, int type, boolean isComForm, boolean isLastMonth,
            ZKTime5AllAtt allAtt, ZKTime5MyAtt myAtt) {
        Intent intent = new Intent(context, AttUserDetailActivity.class);

        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_MODE, isComForm ? MODE_TOTAL : MODE_SINGLE);
        intent.putExtra(KEY_IS_DEVICE, false);
        intent.putExtra(KEY_IS_LAST_MONTH, isLastMonth);

        Bundle bundle = new Bundle();
        if (isComForm) {
            bundle.putParcelable(KEY_ALL, allAtt);
        } else {
            bundle.putParcelable(KEY_MY, myAtt);
        }

        intent.putExtra(KEY_CHART_DATA, bundle);
        context.startActivity(intent);
    }

    /**
     * The numeric codes are the attendance type codes compared with mType and given to
     * AberrantAttData; the call order sets the order of chart slices.
     */
    public void convertMyAttToList(ZKTime5MyAtt mMyAtt) {
        if (mMyAtt != null) {
            addMyList(5, mMyAtt.getTotalLeaveHours());
            addMyList(7, mMyAtt.getTotalAbsenceHours());
            addMyList(3, mMyAtt.getTotalEarlyOutHours());
            addMyList(2, mMyAtt.getTotalLateInHours());
            addMyList(8, mMyAtt.getTotalOutSizeHours());
            addMyList(4, mMyAtt.getTotalOtHours());
            addMyList(99, mMyAtt.getPunchCardErrorHours());
            addMyList(10, mMyAtt.getTotalBusinessHours());
        }
    }

    /**
     * Company mode carries counts as longs rather than hours, so the chart's centre label and the
     * overview show whole numbers.
     */
    public void convertMyAttToList(ZKTime5AllAtt mAllAtt) {
        if (mAllAtt != null) {
            addTotalList(5, mAllAtt.getTotalLeaveTimes());
            addTotalList(7, mAllAtt.getAbsenceTimes());
            addTotalList(3, mAllAtt.getEarlyOutTimes());
            addTotalList(2, mAllAtt.getLateInTimes());
            addTotalList(8, mAllAtt.getOutSideTimes());
            addTotalList(4, mAllAtt.getTotalOtTimes());
            // hours => time
            addTotalList(99, mAllAtt.getPunchCardErrorTimes());
            addTotalList(10, mAllAtt.getBusinessTimes());
        }
    }

    /**
     * Zero or negative hours are skipped, so a type with nothing recorded gets no chart slice.
     */
    public void addMyList(int type, float value) {
        if (value <= 0) {
            return;
        }
        ZKAttendanceSummary att = new ZKAttendanceSummary();
        att.setName(getString(AberrantAttData.getTypeName(type)));
        att.setType(type);
        att.setValue(value);
        mAttSatList.add(att);
    }

    /**
     * Same rule as addMyList for counts: only positive values become entries.
     */
    public void addTotalList(int type, long value) {
        if (value > 0) {
            ZKAttendanceSummary att = new ZKAttendanceSummary();
            att.setName(getString(AberrantAttData.getTypeName(type)));
            att.setType(type);
            att.setValue(value);
            mAttSatList.add(att);
        }
    }

    /**
     * Builds the donut chart and the overview line. Each value is rounded to one decimal
     * (HALF_UP), the rounded values are summed, and the sum is rounded again. Each slice is its
     * rounded value divided by the sum, times 100. For example, 1.26 and 3.74 round to 1.3 and
     * 3.7, the sum is 5.0, and the slices are 26 and 74. With an empty list no slice is added and
     * the overview text is left as it was.
     */
    public void createAttendanceStatisticsDetailChart() {
        ZKLog.d(TAG, "createAttendanceStatisticsDetailChart: start");
        DountChartView ChartView = new DountChartView(this);
        double sum = 0;

        for (int j = 0; j < mAttSatList.size(); j++) {
            sum += new BigDecimal(mAttSatList.get(j).getValue()).setScale(1, RoundingMode.HALF_UP)
                    .doubleValue();
        }
        sum = new BigDecimal(sum).setScale(1, RoundingMode.HALF_UP).doubleValue();
        LinkedList<PieData> lPieData = new LinkedList<PieData>();
        for (int j = 0; j < mAttSatList.size(); j++) {
            ZKAttendanceSummary data = mAttSatList.get(j);
            double radian = new BigDecimal(data.getValue()).setScale(1, RoundingMode.HALF_UP)
                    .doubleValue() / (1.0 * sum) * 100;
            // A single entry is forced to a full circle regardless of the division.
            if (mAttSatList.size() == 1) {
                radian = 100;
            }
            // The slice matching mType gets the type's colour and sets the overview text; every
            // other slice is grey. If no entry matches, mOverViewInfo is not touched.
            if (data.getType() == mType) {
                ZKLog.d(TAG, "createAttendanceStatisticsDetailChart: type find");
                lPieData.add(new PieData(data.getName(), "", radian, AberrantAttData.getColor(mType)));
                double timehour = data.getValue();
                String overViewBody = "";
                // Company mode truncates the count to an int; personal mode shows hours with one
                // decimal, formatted by String.format in the default locale.
                if (mMode == MODE_TOTAL) {
                    int time = (int) timehour;
                    overViewBody = getOverViewString().replace("(hour)", time + "");
                } else {
                    overViewBody = getOverViewString().replace("(hour)",
                            String.format("%.1f", timehour) + "");
                }
                mOverViewInfo.setText(overViewBody);
            } else {
                lPieData.add(new PieData(data.getName(), "", radian, getResources().getColor(R.color.gray)));
            }
        }

        // The centre label is the rounded total: cast to int with the count unit in company mode,
        // or as a decimal with the hour unit otherwise.
        ChartView.setDefaultStyle(lPieData,
                mMode == MODE_TOTAL ? (int) sum + getString(R.string.num)
                        : sum + getString(R.string.hour));

        // The chart gets a fixed height of 260dp with 5dp vertical margins, converted to pixels.
        // removeAllViews makes a redraw replace the old chart instead of stacking a second one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ZKTool.dip2px(mContext, 260.0));
        params.setMargins(0, ZKTool.dip2px(mContext, 5.0), 0, ZKTool.dip2px(mContext, 5.0));
        mOverviewLayout.removeAllViews();
        mOverviewLayout.addView(ChartView, params);

        mDetailAdapter.notifyDataSetChanged();
    }

    /**
     * The header layout is created in code, and the adapter gets mType and the company flag, so
     * mType must already be read from the intent.
     */
    private void initView() {
        mOverviewLayout = new LinearLayout(mContext);
        mOverviewLayout.setBackgroundColor(getResources().getColor(R.color.general_background));

        mDetailAdapter = new AttDetailAdapter(mContext, mType, mMode == MODE_TOTAL);
        mListView = (ReFlashListView) findViewById(R.id.attendance_detail_listView);
        mListView.addHeaderView(mOverviewLayout);
        mListView.setAdapter(mDetailAdapter);
        mListView.setOnLoadListener(this);
        mListView.setOnRefreshListener(this);

        mOverViewInfo = (TextView) findViewById(R.id.attendance_detail_overview);
    }

    /**
     * Picks a per-type label followed by the count unit in company mode or the hour unit
     * otherwise; the chart code replaces "(hour)" in it with the value. Unknown types fall back to
     * monthError.
     */
    public String getOverViewString() {
        boolean isComForm = mMode == MODE_TOTAL;
        String str;
        ZKLog.d(TAG, "getOverViewString: mType: " + mType);
        switch (mType) {
            case 4:
                str = getString(R.string.monthOt) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 2:
                str = getString(R.string.monthLateIn) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 3:
                str = getString(R.string.monthEarlyOut) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 5:
                str = getString(R.string.monthAskLeave) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 7:
                str = getString(R.string.monthAbsence) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 8:
                str = getString(R.string.monthOnTrip) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 99:
                str = getString(R.string.monthPunchErr) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            case 10:
                str = getString(R.string.monthbusness) + getString(isComForm ? R.string.num : R.string.hour);
                break;
            default:
                str = getString(R.string.monthError);
                break;
        }
        return str;
    }

    /**
     * A type of -1 (missing) leaves the title unset.
     */
    public void setTitle() {
        ZKLog.d(TAG, "getOverViewString: mType: " + mType);

        if (mType >= 0) {
            setTitleAndReturnText(
                    getString(AberrantAttData.getTypeTitle(mType)),
                    getString(R.string.title_activity_attendance_statistics));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * getIntentData can call finish before initView has created the adapter, hence the null check
     * before clearing its data.
     */
    @Override
    public void finish() {
        ZKLog.d(TAG, "finish: start");
        if (mDetailAdapter != null) {
            mDetailAdapter.clean();
        }
        super.finish();
    }

    /**
     * Shows a progress dialog and requests one page of personal records for the current page, page
     * size, time5DataId, the month range and the type. The callback always closes the dialog; on
     * success the page goes to fillCouldData, and on error the list is told its result size is the
     * rows already held. Exceptions thrown while sending are only printed.
     */
    private void personalAtt(final boolean isUp) {
        ZKLog.d(TAG, "personalAtt: start");
        try {
            ZKCustomDialogUtils.show(AttUserDetailActivity.this, 0);
            StatisticsService.getInstance().queryZKTime5PersonalAttStatisticsByType(getApplicationContext(),
                    UserService.empId, UserService.companyId, mCurPage, mPageSize, time5DataId,
                    ZKTools.getTimeMile(isLastMonth, true), ZKTools.getTimeMile(isLastMonth, false),
                    mType + "", new QueryListCallback<ZKTime5AttDetail>() {
                        @Override
                        public void done(Map<String, Object> pageData, List<ZKTime5AttDetail> mList,
                                IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            if (e == null) {
                                fillCouldData(mListView, pageData, isUp, mList);
                                for (ZKTime5AttDetail att : mList) {
                                    ZKLog.d(TAG, "done: " + att.toString());
                                }
                            } else {
                                mListView.setResultSize(mDetailAdapter.getCount());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Company-wide counterpart of personalAtt, with the same callback handling; note that this
     * service call takes time5DataId as its second argument.
     */
    private void comAtt(final boolean isUp) {
        ZKLog.d(TAG, "comAtt: start");
        try {
            ZKCustomDialogUtils.show(AttUserDetailActivity.this, 0);

            StatisticsService.getInstance().queryZKTime5AllAttStatisticsByType(getApplicationContext(), time5DataId,
                    UserService.empId, UserService.companyId, mCurPage, mPageSize,
                    ZKTools.getTimeMile(isLastMonth, true), ZKTools.getTimeMile(isLastMonth, false),
                    mType + "", new QueryListCallback<ZKTime5AttDetail>() {
                        @Override
                        public void done(Map<String, Object> pageData, List<ZKTime5AttDetail> mList,
                                IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            if (e == null) {
                                fillCouldData(mListView, pageData, isUp, mList);
                                for (ZKTime5AttDetail att : mList) {
                                    ZKLog.d(TAG, "done: " + att.toString());
                                }
                            } else {
                                mListView.setResultSize(mDetailAdapter.getCount());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isUp true means the loaded page replaces the list (refresh); false appends it.
     */
    public void loadCloudPage(boolean isUp) {
        if (mMode == MODE_TOTAL) {
            comAtt(isUp);
        } else {
            personalAtt(isUp);
        }
    }

    /**
     * Device mode has no remote source, so the refresh only closes both indicators. Otherwise
     * paging resets to page 1 with an empty id and the first page replaces the list.
     */
    @Override
    public void onRefresh(ReFlashListView view) {
        if (isDeviceMode) {
            view.onRefreshComplete();
            view.onLoadComplete();
        } else {
            mCurPage = 1;
            time5DataId = "";
            loadCloudPage(true);
        }
    }

    /**
     * Requests the page named by the current mCurPage and time5DataId and appends it.
     */
    @Override
    public void onLoad(ReFlashListView view) {
        loadCloudPage(false);
    }

    /**
     * Page size is first set to Integer.MAX_VALUE, then both refresh and load indicators are
     * closed, since either one may have started this request.
     */
    private void fillCouldData(ReFlashListView lv, Map<String, Object> pageData,
            boolean isReload, List<ZKTime5AttDetail> mList) {
        mListView.setPageSize(Integer.MAX_VALUE);
        ZKLog.d(TAG, "fillCouldData: ");
        if (lv != null) {
            lv.onRefreshComplete();
            lv.onLoadComplete();
        }

        if (pageData != null) {
            // The id for the next request comes from the response; a missing key stores null in
            // place of the old id.
            time5DataId = (String) pageData.get("id");
        }

        if (isReload) {
            mDetailAdapter.clean();
            assert lv != null;
            mListView.setPageSize(Integer.MAX_VALUE);
        }
        mDetailAdapter.addData(mList);
        // Next page number comes from the rows held: 20 rows with page size 10 gives page 3, and
        // 15 rows gives page 2.
        mCurPage = mDetailAdapter.getCount() / mPageSize + 1;

        // A page that is empty, missing, or shorter than mPageSize sets the page size to the row
        // count, matching the result size set next, as refreshUi does for the full local list.
        if (mList == null || mList.size() == 0 || mList.size() < mPageSize) {
            mListView.setPageSize(mDetailAdapter.getCount());
        }

        mListView.setResultSize(mDetailAdapter.getCount());
    }
}
