/*
 * Tests the attendance statistics, per-type detail, attendance record and leader board screens
 * against the shared stub server. Helpers first seed the server's punch and request lists for last
 * month's working days, deleting that employee's month beforehand so the seeding can run again.
 * Each test logs in through Session, builds the activity with Robolectric, and pumps the main
 * looper with Await until the server's replies fill a ListView. It then compares the rows' texts,
 * joined by rows(), with totals worked out by hand. Logging in must come first, since the screens
 * read the session and employee id it stores.
 */
package com.dranolix.timecubeapp.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.timecubeapp.AttendanceRecordActivity;
import com.dranolix.timecubeapp.LeaderBoardActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.uudevice.AttStatisticsActivity;
import com.dranolix.timecubeapp.activity.uudevice.AttUserDetailActivity;
import com.quanetia.android.widget.view.RoundRectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.AttendanceEndpoints;
import stubserver.RequestEndpoints;
import testsupport.Await;
import testsupport.Session;
import testsupport.TestServer;

/** Statistics, detail by type, the attendance record and the leader board, from the server's punches. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * One minute in milliseconds; every punch and request time is a day start plus a count of
     * minutes times this.
     */
    private static final long MINUTE = 60 * 1000L;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the working days (Monday to Friday) of last month, as the start of each day */
    private static List<Long> workdays() {
        // The time fields are zeroed first, so every returned value is a day's midnight in the
        // default time zone.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Going back a month clamps the day if the earlier month is shorter (March 31 becomes
        // February 28 or 29), and setting day 1 afterwards gives the month's first day either way.
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        List<Long> days = new ArrayList<>();
        // The loop ends once adding a day moves into the next month, which is checked against the
        // month index saved just before.
        for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            // Only Saturdays and Sundays are skipped; every other weekday counts as a working day.
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                days.add(day.getTimeInMillis());
            }
        }
        return days;
    }

    /** The employee's punches of the month containing day are replaced by none. */
    private static void clearMonth(String empId, long day) {
        // Both times are formatted as year and month, so any punch of this employee that falls
        // anywhere in day's calendar month is removed from the server's live list.
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM", Locale.US);
        TestServer.get().area(AttendanceEndpoints.class).punches.removeIf(p -> empId.equals(p.getString("empId"))
                && month.format(p.getLongValue("time")).equals(month.format(day)));
    }

    private static void punch(String empId, long day, String... times) {
        for (String time : times) {
            // Times are "HH:mm"; "09:30" gives (9 * 60 + 30) = 570 minutes after day. Each string
            // becomes one separate punch for company 1001 with source "gps".
            String[] hm = time.split(":");
            TestServer.get().area(AttendanceEndpoints.class).addPunch(empId, "1001",
                    day + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * MINUTE, "gps");
        }
    }

    /** an approved request, as the request area keeps it after approval */
    private static void approved(int type, String empId, long start, long end, int minutes) {
        JSONObject request = new JSONObject();
        // The uid joins the employee and the start time, so requests on different days stay
        // distinct; a second call with the same employee and start adds another entry with the
        // same uid.
        request.put("uid", "stats-" + empId + "-" + start);
        request.put("type", type);
        request.put("empId", empId);
        request.put("cmpId", "1001");
        request.put("startTime", start);
        request.put("endTime", end);
        request.put("totalMinutes", minutes);
        request.put("commitDate", start);
        request.put("approveStatus", 1);
        TestServer.get().area(RequestEndpoints.class).requests.add(request);
    }

    /**
     * Zhao Lei's last month: two late arrivals (30 and 60 minutes), an early leave (30 minutes), a
     * day of approved leave, a day with one punch only; 08:55-18:05 on every other working day.
     */
    private static List<Long> zhaoLeisLastMonth() {
        List<Long> days = workdays();
        // The first working day only identifies the month to clear; every month has weekdays, so
        // the list is never empty.
        clearMonth("2003", days.get(0));
        for (int i = 0; i < days.size(); i++) {
            long day = days.get(i);
            // Days are chosen by index. Days 1 and 2 arrive 30 and 60 minutes late, day 3 leaves
            // at 17:30, day 4 has no punches but a 09:00-18:00 leave request, day 5 has a single
            // punch, and all the others are normal.
            if (i == 1) {
                punch("2003", day, "09:30", "18:05");
            } else if (i == 2) {
                punch("2003", day, "10:00", "18:05");
            } else if (i == 3) {
                punch("2003", day, "08:55", "17:30");
            } else if (i == 4) {
                approved(1, "2003", day + 9 * 60 * MINUTE, day + 18 * 60 * MINUTE, 0);
            } else if (i == 5) {
                punch("2003", day, "08:55");
            } else {
                punch("2003", day, "08:55", "18:05");
            }
        }
        return days;
    }

    private static AttStatisticsActivity openStatistics() {
        AttStatisticsActivity screen = Robolectric.buildActivity(AttStatisticsActivity.class,
                new Intent(app(), AttStatisticsActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.attendance_overview_listView);
        // The statistics load asynchronously; more than one row means the server's reply has
        // arrived.
        Await.until(() -> list.getAdapter().getCount() > 1);
        return screen;
    }

    /** the rows of a list (header and footer views left out): the texts of the given views of each */
    private static List<String> rows(ListView list, int... ids) {
        ListAdapter adapter = list.getAdapter();
        // Header or footer views wrap the list's adapter in a HeaderViewListAdapter; unwrapping it
        // leaves only the data rows, counted from 0. A null convertView inflates a fresh row for
        // each, so the texts never come from a recycled on-screen view.
        Adapter rows = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                // The texts of one row are joined with " | ", giving for example "Late | 1.5h".
                sb.append(sb.length() == 0 ? "" : " | ").append(text(row, id));
            }
            texts.add(sb.toString());
        }
        return texts;
    }

    /** Last month's hours by type and the hours worked, for a month with late arrivals and leave. */
    @Test
    public void statisticsShowTheMonthsTotals() {
        Session.login("13800000003", "User12345");
        List<Long> days = zhaoLeisLastMonth();
        AttStatisticsActivity screen = openStatistics();
        // Last month is the month the screen opens on.
        assertEquals(screen.getString(R.string.lastMonth), text(screen.getWindow().getDecorView(), R.id.att_month_switch));
        ListView list = (ListView) screen.findViewById(R.id.attendance_overview_listView);
        List<String> expected = new ArrayList<>();
        expected.add("Leave | 8.0h");
        expected.add("Left early | 0.5h");
        // 30 + 60 minutes late is 90 minutes, shown as 1.5h. Left early is the 30 minutes of the
        // 17:30 punch, and leave and punch error each count one full 8-hour day.
        expected.add("Late | 1.5h");
        expected.add("Punch error | 8.0h");
        assertEquals(expected, rows(list, R.id.att_status_type, R.id.att_status_time));
        // The leave day and the single-punch day add nothing, and the 1.5 h late plus 0.5 h early
        // come off. With 22 working days that is 20 * 8 - 2 = 158.0, which concatenates as
        // "Worked: 158.0 h".
        float worked = (days.size() - 2) * 8 - 2f;
        assertEquals("Worked: " + worked + " h", text(screen.getWindow().getDecorView(), R.id.att_zkt5_real_time));
        // Every working day counts 8 hours, so 22 days gives "Standard: 176.0 h".
        assertEquals("Standard: " + days.size() * 8f + " h", text(screen.getWindow().getDecorView(), R.id.att_zkt5_std_time));
    }

    private static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Opens the detail of one row of the statistics, with the intent as the system delivers it. */
    private static AttUserDetailActivity openDetail(AttStatisticsActivity screen, String type) {
        ListView list = (ListView) screen.findViewById(R.id.attendance_overview_listView);
        // indexOf finds the row among the data rows only; adding the header count turns it into
        // the ListView's own position, which performItemClick and the wrapped adapter expect.
        int position = rows(list, R.id.att_status_type).indexOf(type) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Writing the started intent to a Parcel and reading it back marshals its extras the way
        // delivery to another activity does, so an extra that cannot survive that fails here. The
        // parcel is recycled only after the copy is made.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(AttUserDetailActivity.class, delivered).setup().get();
    }

    /** A type's detail lists its days, page by page from the server. */
    @Test
    public void detailListsTheDaysOfAType() {
        Session.login("13800000003", "User12345");
        List<Long> days = zhaoLeisLastMonth();
        AttStatisticsActivity screen = openStatistics();
        SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

        AttUserDetailActivity late = openDetail(screen, "Late");
        ListView list = (ListView) late.findViewById(R.id.attendance_detail_listView);
        // The detail pages its days in from the server; the test waits until both late days are
        // listed.
        Await.until(() -> rows(list, R.id.att_status_date).size() == 2);
        List<String> expected = new ArrayList<>();
        // Days are listed newest first: day 2's 60 minutes before day 1's 30.
        expected.add(date.format(days.get(2)) + " | 60min");
        expected.add(date.format(days.get(1)) + " | 30min");
        assertEquals(expected, rows(list, R.id.att_status_date, R.id.att_status_time));
        assertEquals("Late this month: 1.5h", text(late.getWindow().getDecorView(), R.id.attendance_detail_overview));

        AttUserDetailActivity error = openDetail(screen, "Punch error");
        ListView errors = (ListView) error.findViewById(R.id.attendance_detail_listView);
        Await.until(() -> rows(errors, R.id.att_status_date).size() == 1);
        // The one single-punch day counts as a full day's error, 8 * 60 = 480 minutes.
        assertEquals(date.format(days.get(5)) + " | 480min", rows(errors, R.id.att_status_date, R.id.att_status_time).get(0));
        assertEquals("Punch errors this month: 8.0h", text(error.getWindow().getDecorView(), R.id.attendance_detail_overview));
    }

    /** This month's record shows the user's punches. */
    @Test
    public void recordListShowsThePunches() {
        Session.login("13800000002", "User12345");
        long today = startOfToday();
        // Only today's punches of employee 2002 are removed, within the 24 hours from today's
        // midnight.
        TestServer.get().area(AttendanceEndpoints.class).punches.removeIf(p -> "2002".equals(p.getString("empId"))
                && p.getLongValue("time") >= today && p.getLongValue("time") < today + 24 * 60 * MINUTE);
        punch("2002", today, "08:50", "18:30");
        AttendanceRecordActivity screen = Robolectric.buildActivity(AttendanceRecordActivity.class,
                new Intent(app(), AttendanceRecordActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.attendance_record_lv);
        Await.until(() -> list.getAdapter().getCount() > 0);
        // The record's reason text shows the date as yyyy-MM-dd followed by the punch time.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today);
        List<String> rows = rows(list, R.id.attendance_type, R.id.reason);
        // contains rather than equals, because the server may hold other punches of this employee
        // from earlier this month.
        assertTrue(rows.toString(), rows.contains("Normal | Clock time: " + day + " 08:50"));
        assertTrue(rows.toString(), rows.contains("Normal | Clock time: " + day + " 18:30"));
    }

    /** The leader board ranks the company by last month's hours, with overtime beside. */
    @Test
    public void leaderBoardRanksByHours() {
        Session.login("13800000001", "Admin12345");
        List<Long> days = workdays();
        for (String empId : new String[]{"2001", "2002", "2003"}) {
            clearMonth(empId, days.get(0));
        }
        // Employee 2002 punches every working day, 2001 misses day 0, and 2003 misses days 0 to 2.
        // Ranking by hours therefore puts 2002 first, 2001 second and 2003 third.
        for (int i = 0; i < days.size(); i++) {
            punch("2002", days.get(i), "08:55", "18:05");
            if (i >= 1) {
                punch("2001", days.get(i), "08:55", "18:05");
            }
            if (i >= 3) {
                punch("2003", days.get(i), "08:55", "18:05");
            }
        }
        // Thirty minutes of approved overtime for employee 2001, 18:00 to 18:30 on working day 4.
        approved(2, "2001", days.get(4) + 18 * 60 * MINUTE, days.get(4) + 18 * 60 * MINUTE + 30 * MINUTE, 30);

        LeaderBoardActivity screen = Robolectric.buildActivity(LeaderBoardActivity.class,
                new Intent(app(), LeaderBoardActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.leader_board_lv);
        // The adapter stays null until the first reply is bound, hence the null check before
        // counting.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> expected = new ArrayList<>();
        expected.add("01 | Wang Fang");
        expected.add("02 | Li Ming");
        expected.add("03 | Zhao Lei");
        assertEquals(expected, rows(list, R.id.wt_rank, R.id.emp_name));
        View first = list.getAdapter().getView(0, null, list);
        // The top employee worked every day, so with 22 days the bar's right text is "176.0h";
        // String.format uses the default locale for the decimal separator.
        assertEquals(String.format("%.1f", days.size() * 8f) + "h",
                ((RoundRectView) first.findViewById(R.id.normal_hour_pic)).getmRightText());
        // the hours are drawn on their baseline, which lies inside the bar's view as the row shows it
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).findViewById(R.id.normal_hour_pic).getHeight()
                >= screen.getResources().getDimensionPixelSize(R.dimen.work_time_text_high));
        // half an hour of overtime has its bar; a recycled row of someone without overtime has none
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ot_hour_pic).getVisibility());
        // its short bar is drawn the same each time the row is drawn
        float[] barEnds = new float[2];
        for (int i = 0; i < 2; i++) {
            Canvas canvas = new Canvas();
            second.findViewById(R.id.ot_hour_pic).draw(canvas);
            barEnds[i] = shadowOf(canvas).getLastDrawnRoundRect().right;
        }
        assertEquals(barEnds[0], barEnds[1], 0.01f);
        // The overtime row is passed back as convertView for the top row, who has no overtime, so
        // its overtime bar must be hidden again.
        View recycled = list.getAdapter().getView(0, second, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.ot_hour_pic).getVisibility());

        // the device's figures off the device's Wi-Fi: nothing, with the mode's warning
        screen.findViewById(R.id.data_switch_direct).performClick();
        // Switching modes reloads asynchronously; the test waits for the empty-state layout.
        Await.until(() -> screen.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.base_warn_layout).getVisibility());
        screen.findViewById(R.id.data_switch_could).performClick();
        // Switching back reloads the same three employees.
        Await.until(() -> screen.findViewById(R.id.no_data_layout).getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getCount());
    }
}
