/*
 * Screen that loads the user's attendance records for one period and lists them. onCreate sets up
 * the title and an empty adapter, then queryAttLogs shows a progress dialog and calls
 * StatisticsService. It passes the employee and company ids from UserService and a start and end
 * time from ZKTools. The callback closes the dialog, then either toasts the error or hands the
 * list to the adapter and shows the no-data layout when the list is null or empty.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.adapters.AttendanceRecordAdapter;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.List;
import java.util.Map;

/**
 * 考勤记录: this month's attendance records of the user (clock-in and clock-out, late, early leave,
 * leave, overtime, ...), one row each.
 */
public class AttendanceRecordActivity extends BaseActivity {
    private ListView mRecordLV;
    private AttendanceRecordAdapter mRecordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.stats_record_title), getString(R.string.title_activity_main));
        mRecordLV = (ListView) findViewById(R.id.attendance_record_lv);
        // Starts with no data; rows appear only after the query returns.
        mRecordAdapter = new AttendanceRecordAdapter(this, null);
        mRecordLV.setAdapter(mRecordAdapter);
        queryAttLogs();
    }

    private void queryAttLogs() {
        try {
            ZKCustomDialogUtils.show(this, 0);
            // Both ids are stored as text and parsed here; a non-numeric value throws
            // NumberFormatException, which the catch below only prints.
            StatisticsService.getInstance().queryPersonalAttLogs(getApplicationContext(),
                    Long.parseLong(UserService.empId), Long.parseLong(UserService.companyId),
                    ZKTools.getTimeMile(false, true), ZKTools.getTimeMile(false, false),
                    new QueryListCallback<ZKAttendance>() {
                        @Override
                        public void done(Map<String, Object> params, List<ZKAttendance> list, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            // On error the adapter is left untouched, so rows from any earlier
                            // load stay on screen.
                            if (e != null) {
                                ZKTools.toastShow(e.getMessage());
                                return;
                            }
                            mRecordAdapter.onDateChange(list);
                            findViewById(R.id.no_data_layout).setVisibility(
                                    list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
