/*
 * Shows one month of attendance statistics as a donut chart above a list of categories, for either
 * the signed-in user or the whole company, taken either from a device report
 * (UUReportFormAsyncTask) or from StatisticsService queries. Three flags pick what is shown:
 * isUuDevice (source), isComTotal (scope) and isLastMonth (month). Most click handlers change
 * these flags and call refreshData, which resets the header widgets and starts exactly one of four
 * loaders. Each loader, once its result arrives, converts the data into a list of positive-valued
 * ZKAttendanceSummary entries, builds the chart from that list, fills the summary text views and
 * refreshes the adapter. Tapping a list row opens AttUserDetailActivity with whichever of mMyAtt
 * or mAllAtt the last conversion kept.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.DountChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;

public class AttStatisticsActivity extends BaseActivity implements View.OnClickListener {
    // UI elements
    private LinearLayout mOverviewLayout;
    /**
     * Raw result of the last personal load. convertAllAttToList sets it to null and
     * convertMyAttToList sets mAllAtt to null, so after any conversion at most one of the two is
     * non-null.
     */
    private ZKTime5MyAtt mMyAtt;
    private ZKTime5AllAtt mAllAtt;
    /**
     * Personal chart entries, rebuilt by convertMyAttToList. Only categories with a value above
     * zero are present, in the fixed order that method adds them.
     */
    List<ZKAttendanceSummary> mAttSatList = new ArrayList<>();
    /**
     * Company chart entries, rebuilt by convertAllAttToList from the *Times getters. The admin
     * chart sums them and shows the total as a whole number.
     */
    List<ZKAttendanceSummary> mAttSatAllList = new ArrayList<>();
    /**
     * Backs the rows under the chart header. It is refreshed with the raw mMyAtt or mAllAtt
     * object, not with the summary lists.
     */
    private AttStatusAdapter mAttStatusAdapter;
    // mode flag
    private boolean isComTotal = false;
    private boolean isJump2Next = false;

    /**
     * Tapping this label toggles isLastMonth, and its text shows which month is loaded.
     * refreshData hides it in device company mode.
     */
    private TextView mMonth;
    /**
     * Hidden by every refreshData call and shown again only after a successful device company
     * load.
     */
    private ImageView mSummaryImg;
    private Context mContext;

    private TextView mDeviceInfo;
    /**
     * The device-source summary block. switchUIMode shows either this block or the next one, never
     * both.
     */
    private LinearLayout mUuOverViewLayout;
    private LinearLayout mZKTimeOverViewLayout;
    /**
     * Made visible when a load returns null or fails, and hidden again when data arrives.
     */
    private LinearLayout mNullDataLayout;
    /**
     * These two views are filled by upDateUuInfo; the two mZkTInfo views below are filled by
     * upDateZKT5Info.
     */
    private TextView mUuInfo1;
    private TextView mUuInfo2;
    private TextView mZkTInfo1;
    private TextView mZkTInfo2;

    // data source
    private boolean isUuDevice;
    /**
     * True selects the previous month and false the current one. The value is passed to
     * ZKTools.getYearAndMonth and to UUReportFormAsyncTask, and onClick forces it to true for
     * device company mode.
     */
    private boolean isLastMonth;

    private static final String TAG = "AttStatisticsActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView must run before refreshData, because refreshData and the loaders write to the
        // views it looks up.
        initView();
        // set default mode
        isUuDevice = UuDeviceBusiness.isDeviceMode();
        isLastMonth = true;
        isComTotal = false;
        refreshData();
        setIsShowWarnText(false);
        // In device mode this call only sets the switch icon. In cloud mode it shows the
        // company/personal switch only to admins.
        loadPrivilege(isUuDevice);
    }

    private void initView() {
        setModeTitle();
        setRightLayout("");
        // This icon matches the initial isComTotal value of false. onClick and loadPrivilege swap
        // it whenever the scope changes.
        setRightImg(R.drawable.nav_ico_switch_admin);
        // initial page view
        mUuOverViewLayout = findViewById(R.id.uuDevice_overView_info);
        mZKTimeOverViewLayout = findViewById(R.id.ZkTime_overView_info);
        mDeviceInfo = findViewById(R.id.att_device_name);
        mNullDataLayout = findViewById(R.id.no_data_layout);
        mUuInfo1 = findViewById(R.id.att_real_time);
        mUuInfo2 = findViewById(R.id.att_std_time);
        mZkTInfo1 = findViewById(R.id.att_zkt5_real_time);
        mZkTInfo2 = findViewById(R.id.att_zkt5_std_time);
        // bind listener to mode switch button
        findViewById(R.id.att_data_cloud).setOnClickListener(this);
        findViewById(R.id.att_data_device).setOnClickListener(this);
        // initial summary image
        mSummaryImg = findViewById(R.id.att_summary_img);
        // initial month label
        mMonth = findViewById(R.id.att_month_switch);
        mMonth.setOnClickListener(this);
        // initial list view
        mOverviewLayout = new LinearLayout(mContext);
        mOverviewLayout.setBackgroundColor(getResources().getColor(R.color.general_background));
        mAttStatusAdapter = new AttStatusAdapter(mContext);
        ListView listView = findViewById(R.id.attendance_overview_listView);
        listView.addHeaderView(mOverviewLayout);
        listView.setAdapter(mAttStatusAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int item, final long id) {
                // The flag is set before the header check, so header taps set it too.
                isJump2Next = true;
                // Position 0 is the header, so list positions run one ahead of adapter indices;
                // tapping position 3 reads adapter item 2.
                if (item==0){ // header view
                    return;
                }
                AberrantAttData data = (AberrantAttData) mAttStatusAdapter.getItem(item - 1);
                if (data != null) {
                    DataAnalyticsHelper.logEvent(isComTotal?"考勤统计-设备数据-公司详情":"考勤统计-设备数据-个人详情",true);
                    // Only the cloud variant receives isLastMonth.
                    if (isUuDevice) {
                        AttUserDetailActivity.startUuMode(mContext, data.getType(), isComTotal, mAllAtt, mMyAtt);
                    } else {
                        AttUserDetailActivity.startZK5Mode(mContext, data.getType(), isComTotal, isLastMonth, mAllAtt, mMyAtt);
                    }
                }
            }
        });
    }

    // set text for left title and right title
    private void setModeTitle() {
        // The title suffix follows UuDeviceBusiness.isDeviceMode() when the screen is built. It
        // does not change when the source buttons change isUuDevice later.
        if (UuDeviceBusiness.isDeviceMode()) {
            setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics)
                    +"("+getString(R.string.prompt_uu_mode)+")",
                    getString(R.string.title_activity_main));
        } else {
            setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics)
                    +"("+getString(R.string.prompt_non_uu_mode)+")",
                    getString(R.string.title_activity_main));
        }
    }

    /**
     * Keeps the personal result, drops any company result and rebuilds mAttSatList from eight
     * getters. Each getter is paired with a fixed type code that AberrantAttData maps to a name
     * and a colour. A null input leaves the list empty.
     */
    public void convertMyAttToList(ZKTime5MyAtt atts){
        mMyAtt = atts;
        mAllAtt = null;
        mAttSatList.clear();
        if (atts != null) {
            // The order of these calls is the order of the chart slices.
            addMyList(5, atts.getTotalLeaveHours());
            addMyList(7, atts.getTotalAbsenceHours());
            addMyList(3, atts.getTotalEarlyOutHours());
            addMyList(2, atts.getTotalLateInHours());
            addMyList(8, atts.getTotalOutSizeHours());
            addMyList(4, atts.getTotalOtHours());
            addMyList(99, atts.getPunchCardErrorHours());
            addMyList(10, atts.getTotalBusinessHours());
        }
    }

    /**
     * Mirrors convertMyAttToList for the company result: it keeps atts in mAllAtt, clears mMyAtt
     * and rebuilds mAttSatAllList with the same type codes in the same order.
     */
    public void convertAllAttToList(ZKTime5AllAtt atts){
        mMyAtt = null;
        mAllAtt = atts;
        mAttSatAllList.clear();
        if (atts != null) {
            addTotalList(5, atts.getTotalLeaveTimes());
            addTotalList(7, atts.getAbsenceTimes());
            addTotalList(3, atts.getEarlyOutTimes());
            addTotalList(2, atts.getLateInTimes());
            addTotalList(8, atts.getOutSideTimes());
            addTotalList(4, atts.getTotalOtTimes());
            addTotalList(99, atts.getPunchCardErrorTimes());
            addTotalList(10, atts.getBusinessTimes());
        }
    }

    /**
     * Adds an entry only when the value is positive, so a zero or negative category gets no chart
     * slice. The entry name is resolved from the string resource given by
     * AberrantAttData.getTypeName(type).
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
     * Same as addMyList except that it appends to the company list.
     */
    public void addTotalList(int type, float value) {
        if (value <= 0) {
            return;
        }

        ZKAttendanceSummary att = new ZKAttendanceSummary();
        att.setName(getString(AberrantAttData.getTypeName(type)));
        att.setType(type);
        att.setValue(value);
        mAttSatAllList.add(att);
    }

    // construct my attendance chart by data
    public void createAttendanceStatisticsDetailChart() {
        // Each value is rounded to one decimal place (HALF_UP) before summing, and each slice is
        // its rounded value divided by the rounded total. Example: values 1.5 and 4.5 give a total
        // of 6.0 and slices of 25 and 75, with "6.0" plus the hour string in the centre.
        DountChartView dountChartView = new DountChartView(this);
        int i = 0;
        double totalExceptionHours = 0D;

        for (i = 0; i < mAttSatList.size(); i++) {
            totalExceptionHours += new BigDecimal(mAttSatList.get(i).getValue())
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        // The sum is rounded again because adding doubles can leave stray digits; for example, 0.1
        // + 0.2 gives 0.30000000000000004.
        totalExceptionHours = new BigDecimal(totalExceptionHours)
                .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        LinkedList<PieData> lPieData = new LinkedList<>();

        for (i = 0; i < mAttSatList.size(); i++) {
            ZKAttendanceSummary zkAttendanceSummary = mAttSatList.get(i);

            double per = (new BigDecimal(zkAttendanceSummary.getValue())
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()
                    / (1D * totalExceptionHours) * 100);

            // A lone entry is forced to 100. This also covers a single value below 0.05, which
            // rounds to 0 and would otherwise give 0 divided by 0.
            if (mAttSatList.size() == 1) {
                per = 100;
            }
            lPieData.add(new PieData(zkAttendanceSummary.getName(), "", per, AberrantAttData.getColor(zkAttendanceSummary.getType())));
        }

        dountChartView.setDefaultStyle(lPieData, totalExceptionHours + getString(R.string.hour));
        setHeader(dountChartView);
    }

    // construct administration chart by data
    public void createAttendanceStatisticsAdminChart() {
        // Raw values are summed with no rounding, and each slice is value / total * 100. Example:
        // counts 3 and 1 give slices of 75 and 25 with "4" plus R.string.num in the centre. The
        // int cast drops any fractional part of the total.
        Log.d("mAttSatAllList", "mAttSatAllList=" + mAttSatAllList.size());
        if (mAttSatAllList != null) {
            DountChartView dountChartView = new DountChartView(this);
            int i = 0;
            double totalExceptionNum = 0D;
            for (i = 0; i < mAttSatAllList.size(); i++) {
                totalExceptionNum += mAttSatAllList.get(i).getValue();
            }

            Log.d("mAttSatAllList", "mAttSatAllList totalExceptionNum=" + totalExceptionNum);
            LinkedList<PieData> lPieData = new LinkedList<>();

            for (i = 0; i < mAttSatAllList.size(); i++) {
                ZKAttendanceSummary zkAttendanceSummary = mAttSatAllList.get(i);
                Log.d("mAttSatAllList", "mAttSatAllList value=" + zkAttendanceSummary.getValue());

                double per = (zkAttendanceSummary.getValue() / (1D * totalExceptionNum) * 100);
                lPieData.add(new PieData(zkAttendanceSummary.getName(), "", per, AberrantAttData.getColor(zkAttendanceSummary.getType())));
            }
            dountChartView.setDefaultStyle(lPieData, ((int)totalExceptionNum) + getString(R.string.num));
            setHeader(dountChartView);
        }
    }

    /**
     * Puts the chart in the header at 260dp high with 5dp top and bottom margins, converted with
     * ZKTool.dip2px. removeAllViews runs first so that repeated loads do not stack charts.
     * notifyDataSetChanged makes the list lay out again.
     */
    private void setHeader(DountChartView dountChartView) {
        Log.d(TAG, "setHeader");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ZKTool.dip2px(mContext, 260));
        layoutParams.setMargins(0, ZKTool.dip2px(mContext, 5), 0, ZKTool.dip2px(mContext, 5));
        mOverviewLayout.removeAllViews();
        mOverviewLayout.addView(dountChartView, layoutParams);
        mAttStatusAdapter.notifyDataSetChanged();
    }

    public void getUuDeviceData(boolean lastMonth) {
        // The third constructor argument is false here and true in the company variant.
        // onPostExecute runs on the main thread after the task's own handling, so it can update
        // views. A null result shows the no-data layout and leaves the previous chart and list in
        // place.
        new UUReportFormAsyncTask(mContext,lastMonth,false){
            @Override
            protected void onPostExecute(UuDeviceReportForm uuDeviceReportForm) {
                super.onPostExecute(uuDeviceReportForm);
                if(uuDeviceReportForm == null){
                    ZKLog.d(TAG,"onPostExecute: null data");
                    mNullDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mNullDataLayout.setVisibility(View.GONE);
                    // UuDeviceBusiness.transformForm turns device rows into a ZKTime5MyAtt, so the
                    // same converter and chart code serve both sources.
                    ZKTime5MyAtt myAtt = UuDeviceBusiness.transformForm(uuDeviceReportForm.getDetailDataList());
                    convertMyAttToList(myAtt);
                    createAttendanceStatisticsDetailChart();
                    // isComTotal is always false on this path, because refreshData only calls this
                    // loader in personal scope.
                    upDateUuInfo(uuDeviceReportForm.getUuSummaryData(),isComTotal);
                    mAttStatusAdapter.refresh(myAtt);
                }
            }
        }.execute();
    }

    public void getUuDeviceComData(boolean lastMonth){
        new UUReportFormAsyncTask(mContext,lastMonth,true){
            @Override
            protected void onPostExecute(UuDeviceReportForm uuDeviceReportForm) {
                super.onPostExecute(uuDeviceReportForm);
                if(uuDeviceReportForm == null){
                    mNullDataLayout.setVisibility(View.VISIBLE);
                    // On a null result the summary image stays hidden; only a successful company
                    // load shows it, at the end of the branch below.
                    refreshSummary(true);
                } else {
                    mNullDataLayout.setVisibility(View.GONE);
                    // transformFormTimes builds the company aggregate from the same row list that
                    // transformForm reads on the personal path.
                    ZKTime5AllAtt allAtt = UuDeviceBusiness.transformFormTimes(uuDeviceReportForm.getDetailDataList());
                    convertAllAttToList(allAtt);
                    createAttendanceStatisticsAdminChart();
                    upDateUuInfo(uuDeviceReportForm.getUuSummaryData(),isComTotal);
                    mAttStatusAdapter.refresh(allAtt);
                    refreshSummary(false);
                }
            }
        }.execute();
    }

    // get self statistics from ZKtime5.0 cloud
    private void getZKTime5MyAttStatistics() {
        // The month string comes from ZKTools.getYearAndMonth(isLastMonth). A loading dialog is
        // shown before the query and cancelled first in the callback, whatever the outcome. The
        // results are keyed "myStatistics" and "myTotal", and either may be missing. If e is null
        // but "myStatistics" is absent, the no-data layout keeps its previous state.
        ZKLog.d(TAG,"getZKTime5MyAttStatistics: start");
        switchUIMode(false);
        String month = ZKTools.getYearAndMonth(isLastMonth);
        try {
            ZKCustomDialogUtils.show(this, 0);
            StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(), month, UserService.empId, UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> params, IZKException e) {
                    ZKLog.d(TAG,"done");
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        if (params != null && params.containsKey("myStatistics")) {
                            mMyAtt = (ZKTime5MyAtt) params.get("myStatistics");
                            ZKLog.d(TAG,mMyAtt.toString());
                            convertMyAttToList(mMyAtt);
                            createAttendanceStatisticsDetailChart();
                            mAttStatusAdapter.refresh(mMyAtt);
                            mNullDataLayout.setVisibility(View.GONE);
                        }

                        if (params != null && params.containsKey("myTotal")) {
                            ZKTime5MyTotal zkTime5MyTotal = (ZKTime5MyTotal) params.get("myTotal");
                            if (zkTime5MyTotal != null) {
                                ZKLog.d(TAG,zkTime5MyTotal.toString());
                                // totalMan is passed as 0, because the personal branch of
                                // upDateZKT5Info does not read it.
                                upDateZKT5Info(zkTime5MyTotal.getRealHours(),zkTime5MyTotal.getNormalHours(),0);
                            }
                        }
                    } else {
                        mNullDataLayout.setVisibility(View.VISIBLE);
                        ZKLog.d(TAG, "done: e!=null");
                        ZKLog.d(TAG, "done: "+e.getMessage());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get administration statistics
    private void getZKTime5AllAttStatistics() {
        // Company counterpart of the personal query, reading the keys "allTotal" and
        // "allStatistics" from the callback params.
        ZKLog.d(TAG,"getZKTime5AllAttStatistics: start");
        switchUIMode(false);
        String month = ZKTools.getYearAndMonth(isLastMonth);
        try {
            ZKCustomDialogUtils.show(this, 0);
            StatisticsService.getInstance().queryZKTime5AllAttSum(getApplicationContext(), month, UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> params, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        if (params != null && params.containsKey("allTotal")) {
                            ZKTime5AllTotal zkTime5AllTotal = (ZKTime5AllTotal) params.get("allTotal");
                            ZKLog.d(TAG,zkTime5AllTotal.toString());
                            int num = 0;
                            // The cast to int drops any fractional part of the person count.
                            num = (int) zkTime5AllTotal.getTotoalPersons();
                            upDateZKT5Info(0,0,num);
                        }

                        if (params != null && params.containsKey("allStatistics")) {
                            // mAllAtt is assigned here and again inside convertAllAttToList, which
                            // also clears mMyAtt.
                            mAllAtt = (ZKTime5AllAtt) params.get("allStatistics");
                            ZKLog.d(TAG,mAllAtt.toString());
                            convertAllAttToList(mAllAtt);
                            createAttendanceStatisticsAdminChart();
                            mAttStatusAdapter.refresh(mAllAtt);
                            mNullDataLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mNullDataLayout.setVisibility(View.VISIBLE);
                        ZKLog.d(TAG, "done: e!=null");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // update uuDevice data
    private void upDateUuInfo(UuSummaryData summaryData,boolean isComTotal){
        // Fills each view from a string template by literally replacing placeholders such as
        // "(people)", "(hour)" and "(day)". The isComTotal parameter shadows the field of the same
        // name. Company scope shows the employee count and the report range as "start-end";
        // personal scope shows real and standard hours (through parseTime2Hour) and days.
        String deviceString = getString(R.string.uu_currentDevice);
        // The device name shown is the SSID of UuDeviceBusiness.getCurrentDevice().
        deviceString = deviceString.replace("(device)", UuDeviceBusiness.getCurrentDevice().getSSID());
        mDeviceInfo.setText(deviceString);
        if(isComTotal){
            String comInfo = getString(R.string.uu_comManCount);
            comInfo = comInfo.replace("(people)",""+summaryData.getCmpEmpNum());
            mUuInfo1.setText(comInfo);
            comInfo = getString(R.string.uu_formDate)+summaryData.getRepStartDate()+"-"+summaryData.getRepEndDate();
            mUuInfo2.setText(comInfo);
        } else {
            String realString = getString(R.string.uu_real_time);
            realString = realString.replace("(hour)", parseTime2Hour(summaryData.getRealWorkHour())).replace("(day)",""+summaryData.getRealAttDay());
            mUuInfo1.setText(realString);
            String stdString = getString(R.string.uu_std_time);
            stdString = stdString.replace("(hour)",parseTime2Hour(summaryData.getStdWorkHour())).replace("(day)",""+summaryData.getStdAttDay());
            mUuInfo2.setText(stdString);
        }
    }

    // update ZKTime5.0 cloud data
    private void upDateZKT5Info(float realHour,float stdHour,int totalMan) {
        // Branches on the isComTotal field, not on a parameter. Concatenating a float prints a
        // trailing decimal, so 8 hours shows as "8.0".
        if (isComTotal) {
            mZkTInfo1.setText(R.string.month_actual_attendance_status);
            String info = getString(R.string.uu_com_man_count).replace("(people)", "" + totalMan);
            mZkTInfo2.setText(info);
        } else {
            String info = getString(R.string.uu_real_hour).replace("(hour)", ""+realHour);
            mZkTInfo1.setText(info);
            info = getString(R.string.uu_std_hour).replace("(hour)", ""+stdHour);
            mZkTInfo2.setText(info);
        }
    }

    // convert "hour:minute" to hours with one decimal place
    private String parseTime2Hour (String time) {
        // Expects an "h:m" string with integer parts. "8:00" returns "8"; "7:30" gives 7 + 30/60 =
        // 7.5 and returns "7.5"; "7:20" gives 7.333 and returns "7.3". String.format uses the
        // default locale, so the decimal separator can be a comma.
        String[] times = time.split(":");
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);
        if (min==0) {
            return (""+hour);
        } else {
            return String.format("%.1f",1.0*hour+min/60.0);
        }
    }

    // UI switch for uuDevice connection
    private void switchUIMode(boolean isDeviceMode) {
        // Exactly one of the two overview blocks is visible: the device block when true, the cloud
        // block when false.
        mUuOverViewLayout.setVisibility(isDeviceMode?View.VISIBLE:View.GONE);
        mZKTimeOverViewLayout.setVisibility(isDeviceMode?View.GONE:View.VISIBLE);
    }

    // button click listener
    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.att_data_cloud:
                DataAnalyticsHelper.logEvent("考勤统计-云端数据",true);
                isUuDevice = false;
                isLastMonth = true;
                // Non-admins are moved back to personal scope, because loadPrivilege(false) below
                // hides the scope switch from them. Admins keep their current scope.
                if (!UserService.isAdmin) {
                    isComTotal = false;
                }
                refreshData();
                showWarnText(isUuDevice);
                loadPrivilege(false);
                break;
            case R.id.att_data_device:
                DataAnalyticsHelper.logEvent("考勤统计-设备数据",true);
                // With true, loadPrivilege only syncs the icon and does not change the switch's
                // visibility.
                loadPrivilege(true);
                isUuDevice = true;
                isLastMonth = true;
                refreshData();
                showWarnText(isUuDevice);
                break;
            case R.id.att_month_switch:
                // The device company report is only available for the last month, so the toggle is
                // refused with a toast.
                if(isUuDevice&&isComTotal) {
                    // com form can only get last month
                    ZKLog.d(TAG,"com form only can get this month");
                    ZKTools.toastShow(R.string.onlyLastMonthCom);
                    break;
                }
                // Flips between the previous month and the current month.
                isLastMonth = isLastMonth?false:true;
                refreshData();
                break;
            case R.id.att_summary_img:
                AttSummaryActivity.start(mContext);
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // switch between company and personal statistics
                isComTotal = isComTotal?false:true;
                setRightImg(isComTotal?R.drawable.nav_ico_switch_user:R.drawable.nav_ico_switch_admin);
                if (isUuDevice && isComTotal) {
                    // This keeps device company mode on the last month, which is the same rule the
                    // month-switch case enforces.
                    isLastMonth = true;
                }
                refreshData();
                break;
            case R.id.dialog_button_left:
                ZKCustomDialogUtils.cancel();
                break;
            // Both dialog buttons cancel the current custom dialog; this one then calls
            // UuDeviceBusiness.jump2SysWifi.
            case R.id.dialog_button_right:
                ZKCustomDialogUtils.cancel();
                UuDeviceBusiness.jump2SysWifi(mContext);
                break;
        }
    }

    // switch UI when get privilege
    private void loadPrivilege(boolean isForceDisable){
        // When true, only syncs the switch icon with isComTotal and leaves visibility as it is.
        // When false, shows the switch only if UserService.isAdmin is set.
        if(isForceDisable){
            setRightImg(isComTotal?R.drawable.nav_ico_switch_user:R.drawable.nav_ico_switch_admin);
        } else {
            ZKLog.d(TAG, "loadPrivilege: " + UserService.roleReviewerId);
            if (UserService.isAdmin) {
                setRightLayoutVisibility(View.VISIBLE);
            } else {
                setRightLayoutVisibility(View.GONE);
            }
        }
    }

    private void refreshData(){
        ZKLog.d(TAG,"refreshData: isComTotal--"+isComTotal);
        ZKLog.d(TAG,"refreshData: isUuDevice--"+isUuDevice);
        ZKLog.d(TAG,"refreshData: isLastMonth--"+isLastMonth);
        // First resets the shared UI: the source tags, the overview block, a visible month label
        // and a hidden summary image. It then picks a loader from isUuDevice and isComTotal. On
        // the device company path the month label is hidden again, and isLastMonth is true there
        // because the onClick cases force it.
        findViewById(R.id.att_data_device_tag).setVisibility(isUuDevice?View.VISIBLE:View.GONE);
        findViewById(R.id.att_data_cloud_tag).setVisibility(isUuDevice?View.GONE:View.VISIBLE);
        switchUIMode(isUuDevice);
        refreshMonth(false);
        refreshSummary(true);
        if (isUuDevice) {
            if (isComTotal) {
                ZKLog.d(TAG,"refreshData: 1");
                DataAnalyticsHelper.logEvent("考勤统计-设备数据-公司",true);
                refreshMonth(true);
                getUuDeviceComData(isLastMonth);
            } else {
                ZKLog.d(TAG,"refreshData: 2");
                DataAnalyticsHelper.logEvent("考勤统计-设备数据-个人",true);
                getUuDeviceData(isLastMonth);
            }
        } else {
            if (isComTotal) {
                ZKLog.d(TAG,"refreshData: 3");
                DataAnalyticsHelper.logEvent("考勤统计-云端数据-公司",true);
                getZKTime5AllAttStatistics();
            } else {
                DataAnalyticsHelper.logEvent("考勤统计-云端数据-个人",true);
                ZKLog.d(TAG,"refreshData: 4");
                getZKTime5MyAttStatistics();
            }
        }
    }

    private void refreshMonth(boolean isHide){
        // The label text follows isLastMonth even while the label is hidden.
        mMonth.setText(isLastMonth ? R.string.lastMonth: R.string.thisMonth);
        mMonth.setVisibility(isHide?View.GONE:View.VISIBLE);
    }

    private void refreshSummary(boolean isHide){
        mSummaryImg.setVisibility(isHide?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onResume() {
        ZKLog.d(TAG,"onResume: ");
        super.onResume();
        // Clears the flag that row taps set, each time the activity resumes.
        isJump2Next = false;
    }
}
