/*
 * Shows a ranked list of employees by working time, drawn from either a cloud statistics query or
 * a device report depending on the mode. initDataSwitch picks the first source from the
 * device-mode flag and lets the switching bar change it later. Both paths end in initListView,
 * which replaces the list adapter, or in showNoData when nothing usable arrives. Device data is
 * sorted locally by "HH:mm" work minutes plus overtime and turned into rank items numbered from 1.
 * The my-rank button opens EmployeeDetailActivity in its own-rank mode.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.adapters.WorkAholicsRankAdapter;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.widget.DataSwitchingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LeaderBoardActivity extends BaseActivity {
    private static final String TAG = "LeaderBoardActivity";
    private ListView mLeaderBoardLV;
    private WorkAholicsRankAdapter workAholicsRankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title suffix names the mode once, at creation; later switches on the bar do not
        // change it.
        setModeTitle();
        mLeaderBoardLV = (ListView) findViewById(R.id.leader_board_lv);
        setIsShowWarnText(false);
        initDataSwitch();

    }

    private void setModeTitle() {
        if (UuDeviceBusiness.isDeviceMode()) {
            setTitleAndReturnText(getString(R.string.title_activity_leader_board) + "("
                            + getString(R.string.prompt_uu_mode) + ")",
                    getString(R.string.title_activity_main));
        } else {
            setTitleAndReturnText(getString(R.string.title_activity_leader_board) + "("
                            + getString(R.string.prompt_non_uu_mode) + ")",
                    getString(R.string.title_activity_main));
        }
    }


    private void initDataSwitch() {
        DataSwitchingBar bar = (DataSwitchingBar) findViewById(R.id.switchBar);
        // The first load follows the device-mode flag, and the bar is switched to match so its
        // state and the shown list agree. The warn text appears only for device data.
        if (UuDeviceBusiness.isDeviceMode()) {

            getUuData();
            bar.switch2Direct();
            showWarnText(true);
        } else {
            initCouldView();
            bar.switch2Could();
            showWarnText(false);
        }
        // Each switch reloads from the chosen source instead of reusing earlier results.
        bar.setListener(new DataSwitchingBar.DataSwitchListener() {
            @Override
            public void showCould() {
                initCouldView();
                showWarnText(false);
            }

            @Override
            public void showDirect() {
                getUuData();
                showWarnText(true);
            }
        });
    }

    public void initCouldView() {
        try {
            Calendar calendar = Calendar.getInstance();
            String selectMonth = ZKTools.getYearAndMonth(true);

            // The query covers the month string from ZKTools.getYearAndMonth(true) for the current
            // company id. Any exception thrown while issuing it is only printed.
            StatisticsService.getInstance().queryZKTime5LastMonthWorkRank(getApplicationContext(), selectMonth,
                    1, UserService.companyId, 10,
                    new QueryListCallback<ZKWorkaholicsRank>() {
                        @Override
                        public void done(Map<String, Object> mapResult, List<ZKWorkaholicsRank> list, IZKException exception) {
                            // A null list shows the no-data view. An empty list still goes to
                            // initListView, which hides that view and shows an empty list.
                            if (list != null) {
                                // The list size is passed as the adapter's workDay value.
                                initListView(list, list.size());
                            } else {
                                showNoData(true);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both data paths render through here. Each call builds a new adapter and hides the no-data
     * view.
     */
    public void initListView(List<ZKWorkaholicsRank> list, long workDay) {

        Log.e("lb", "queryWorkaholicsRankOfYesterday initlist:" + list.size());
        showNoData(false);
        workAholicsRankAdapter = new WorkAholicsRankAdapter(getApplicationContext(), list, workDay);
        mLeaderBoardLV.setAdapter(workAholicsRankAdapter);
        mLeaderBoardLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.left_layout:
            finish();
            break;
        case R.id.search_my_ot_rank_btn:
            // Only is_my_rank is set, so EmployeeDetailActivity shows its own-rank bars and its
            // empId falls back to 0.
            Intent intent = new Intent(this, EmployeeDetailActivity.class);
            intent.putExtra("is_my_rank", true);
            startActivity(intent);
            break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_leader_board;
    }

    private void getUuData() {
        // Loads the device report in an AsyncTask. onPostExecute runs the base class's handling
        // first, then hands the result to transform.
        UUReportFormAsyncTask task = new UUReportFormAsyncTask(this, 5, 0) {
            @Override
            protected void onPostExecute(UuDeviceReportForm uuDeviceReportForm) {
                super.onPostExecute(uuDeviceReportForm);
                transform(uuDeviceReportForm);
            }
        };
        task.execute();
    }

    private void transform(UuDeviceReportForm uuDeviceReportForm) {
        // A null report or an empty summary list shows the no-data view and leaves the current
        // adapter in place.
        if (uuDeviceReportForm == null) {
            showNoData(true);
            return;
        }
        if (uuDeviceReportForm.getUuSummaryDataList() == null || uuDeviceReportForm.getUuSummaryDataList().size() == 0) {
            showNoData(true);
            return;
        }

        List<UuSummaryData> uuSummaryDataList = uuDeviceReportForm.getUuSummaryDataList();
        // 按实际工时（分钟）加加班时长降序排列
        Collections.sort(uuSummaryDataList, new Comparator<UuSummaryData>() {
            @Override
            public int compare(UuSummaryData lhs, UuSummaryData rhs) {
                return (getMinByString(rhs.getRealWorkHour()) + rhs.getOverTimeHour())
                        - (getMinByString(lhs.getRealWorkHour()) + lhs.getOverTimeHour());
            }
        });
        for (UuSummaryData data : uuSummaryDataList) {
            ZKLog.d(TAG, "transform: " + data.toString());
        }

        List<ZKWorkaholicsRank> temp = new ArrayList<ZKWorkaholicsRank>();
        for (int i = 0; i < uuSummaryDataList.size(); i++) {
            UuSummaryData uuSummaryData = uuSummaryDataList.get(i);
            ZKWorkaholicsRank item = new ZKWorkaholicsRank();
            item.setJobNumber(uuSummaryData.getPin());
            item.setName(uuSummaryData.getName());
            // Ranks follow the sorted order starting at 1; equal totals still get distinct
            // consecutive ranks.
            item.setRanking(i + 1);
            // Work time and attendance time both receive the same combined minutes value.
            item.setWorkTime(getMinByString(uuSummaryData.getRealWorkHour()) + uuSummaryData.getOverTimeHour());
            item.setAttTime(getMinByString(uuSummaryData.getRealWorkHour()) + uuSummaryData.getOverTimeHour());
            temp.add(item);
        }

        // The list size is passed as workDay, as in the cloud path.
        initListView(temp, temp.size());

    }

    // 将 "HH:mm" 格式的字符串转换为分钟数，格式不符时返回 0
    private int getMinByString(String data) {
        // Returned for null, empty or badly shaped input.
        int temp = 0;
        if (data != null && data.length() != 0) {
            // A negative limit keeps trailing empty pieces, so "08:" splits into "08" and "", then
            // fails to parse and returns 0.
            String[] times = data.split(":", -2);
            // Input without exactly one colon, such as "8" or "1:2:3", yields 0. "08:30" gives 8 *
            // 60 + 30 = 510.
            if (times.length == 2) {
                try {
                    int hour = Integer.parseInt(times[0]);
                    int min = Integer.parseInt(times[1]);
                    ZKLog.d(TAG, "getMinByString: " + (hour * 60 + min));
                    return hour * 60 + min;
                } catch (Exception e) {
                    ZKLog.d(TAG, "getMinByString: error----" + data);
                    return temp;
                }
            }
        }
        return temp;

    }

    private void showNoData(boolean isShow) {
        // The view is looked up on every call, so the no_data_layout id must exist in
        // activity_leader_board.
        findViewById(R.id.no_data_layout).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
