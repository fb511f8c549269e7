/*
 * Turns a device's weekly report into the same bar chart that MainActivityV2 draws from server
 * data. UUReportFormAsyncTask fetches the report; onPostExecute converts each detail row into a
 * ZKWeekdayWorkHour and adds the chart to the layout passed in.
 */
package com.dranolix.timecubeapp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ChartUtil;
import com.quanetia.android.tool.ZKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

class WeeklyReportChartTask extends UUReportFormAsyncTask {

    final MainActivityV2 activity;
    final RelativeLayout layout;

    WeeklyReportChartTask(MainActivityV2 activity, Context context, int reportType, int dayCount, RelativeLayout layout) {
        super(context, reportType, dayCount);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    protected void onPostExecute(UuDeviceReportForm uuDeviceReportForm) {
        // The superclass runs first so that its own handling of the result, including a null
        // report, happens before the chart is built.
        super.onPostExecute(uuDeviceReportForm);
        // the device gave no report: its error is already handled, and no chart is added
        if (uuDeviceReportForm == null) {
            return;
        }
        List<ZKWeekdayWorkHour> ans = new ArrayList<>();
        // Each row date must be a year-month-day string such as yyyyMMdd. A row that fails to
        // parse throws ParseException, so the catch skips the whole chart.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();

        uuDeviceReportForm.print();

        try {
            for (UuDetailData item : uuDeviceReportForm.getDetailDataList()) {
                //get calendar day
                ZKWeekdayWorkHour data = new ZKWeekdayWorkHour();
                Date date = sdf.parse(item.getAttExptDate());
                calendar.setTime(date);
                // The parsed date is midnight in the default time zone, stored as epoch
                // milliseconds.
                data.setDate(calendar.getTimeInMillis());
                // Punch minutes are stored as milliseconds; for example, 480 minutes become
                // 28,800,000.
                data.setWorkMins(item.getPunchWorkMin() * 60L * 1000L);
                ans.add(data);
            }

            for (ZKWeekdayWorkHour item : ans)
                ZKLog.d(MainActivityV2.TAG, "onPostExecute: item" + item.toString());

            GraphicalView barView = ChartUtil.getInstance().
                    getWeeklyBarChart(activity, ans, 8);
            barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(barView);
        } catch (ParseException e) {
            ZKLog.e(MainActivityV2.TAG, "onPostExecute: ", e);
            e.printStackTrace();
        }
    }
}
