/*
 * Robolectric tests of MainActivityV2 after Session.login against TestServer: loading settings,
 * the push alias, the contact sync and the unread mark; the week and month figures; navigation
 * from the left menu and the buttons; and the update offer. Expected values are read from
 * TestServer's state, or from its reply to the same request the dashboard makes, so the assertions
 * follow the server's data rather than fixed numbers. Await polls for the asynchronous loads,
 * while starts that happen synchronously are read at once with getNextStartedActivity.
 */
package com.dranolix.timecubeapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AttendanceRecordActivity;
import com.dranolix.timecubeapp.ComingFeatureActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.LeaderBoardActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.PreClockInActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.uudevice.AttStatisticsActivity;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.library.autoupdate.ZKMobilUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.Session;
import testsupport.TestServer;
import testsupport.Touch;

/** The dashboard after log-in, its left menu and buttons, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Returns the application of the current test, so each call sees that test's preferences and
     * system services.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(MainActivityV2 dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardLoadsSettingsPushClientContactsAndTheUnreadMark() {
        Session.login("13800000002", "User12345");
        // The sync flag is cleared first, so the later wait can only pass once this dashboard's
        // own contact sync sets it.
        SharePreferencesManager.putExtra(app(), "isSyncDataFinish", false);
        // Fresh configuration objects keep the waits below from passing on values that an earlier
        // test left in these static fields.
        Config.AttSettingConfig = new com.dranolix.android.api.synchronization.meta.AttSettingConfig();
        Config.LOC_CONFIG = new com.dranolix.android.api.synchronization.meta.LocConfig();
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();

        JSONObject settings = TestServer.get().state.settings;
        Await.until(() -> Config.AttSettingConfig.getGpsAttValidRange() == settings.getJSONObject("attSettings").getIntValue("gpsAttValidRange"));
        // 1001 is the company id the server data uses for this session.
        Await.until(() -> "1001".equals(Config.LOC_CONFIG.getCmpId()));
        assertEquals(settings.getJSONObject("locConfig").getIntValue("gpsValidRange"), Config.LOC_CONFIG.getGpsValidRange());
        assertEquals(settings.getJSONObject("locConfig").getIntValue("pushGpsMins"), Config.LOC_CONFIG.getPushGpsMins());

        // the push client is registered with the server and then bound to the user as alias
        Await.until(() -> app().getSharedPreferences("getui_standin", Context.MODE_PRIVATE)
                .getStringSet("aliases", java.util.Collections.<String>emptySet()).contains(UserService.timeCubeUserId));

        // contacts: the company's employees are written to the local database
        Await.until(() -> SharePreferencesManager.getBooleanExtra(app(), "isSyncDataFinish", false));
        // Only employees whose cmpId is 1001 are counted, and the local Employee table must hold
        // exactly that many.
        long employees = TestServer.get().state.employees.stream().filter(e -> "1001".equals(((JSONObject) e).getString("cmpId"))).count();
        assertEquals(employees, new DBManager<Employee, String>(app(), Employee.class).loadAll().size());

        // a pushed message raises the unread mark
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.right_img_right_top_mark).getVisibility());
        // A broadcast on MESSAGE_FILTER is enough to make the dashboard show the unread mark.
        app().sendBroadcast(new Intent(Config.MESSAGE_FILTER));
        Await.until(() -> dashboard.findViewById(R.id.right_img_right_top_mark).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dashboardFiguresAreTheServersWeekAndLastMonth() throws Exception {
        Session.login("13800000001", "Admin12345");
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();

        // These parameters repeat the dashboard's week query (attDate 0, pageSize 7), so the
        // server's reply gives the expected average.
        JSONObject params = new JSONObject();
        params.put("cmpId", "1001");
        params.put("empId", "2001");
        params.put("attDate", 0L);
        params.put("pageSize", 7);
        int avg = TestServer.reply("m/apiv1/attendance/queryNearestWeekWork", params).getJSONObject("payload")
                .getJSONObject("results").getBigDecimal("avgDayWorkMins").intValue();
        String hour = dashboard.getString(R.string.hour);
        Await.until(() -> !text(dashboard, R.id.day_avg_work_hour_minute).isEmpty());
        // Minutes are split into hours and the remainder. For example, 485 shows as 8, the hour
        // text, 5, then the minute text.
        assertEquals(avg / 60 + hour + avg % 60 + dashboard.getString(R.string.minute), text(dashboard, R.id.day_avg_work_hour_minute));

        params = new JSONObject();
        params.put("cmpId", "1001");
        params.put("empId", "2001");
        // The year and month go to the server as a number, not as text.
        params.put("yearMonth", Integer.valueOf(ZKTools.getYearAndMonth(true)));
        JSONObject myTotal = TestServer.reply("m/apiv1/attendance/myStatistics", params).getJSONObject("payload")
                .getJSONObject("results").getJSONObject("myTotal");
        Await.until(() -> !text(dashboard, R.id.main_month_actual_value).isEmpty());
        // The float's own string form is followed by the hour text. For example, 160.0 hours shows
        // as "160.0" plus that text.
        assertEquals(myTotal.getFloatValue("realHours") + hour, text(dashboard, R.id.main_month_actual_value));
        assertEquals(myTotal.getFloatValue("normalHours") + hour, text(dashboard, R.id.day_work_hour_minute));
        // Each chart layout holds exactly one drawn chart.
        assertEquals(1, ((android.view.ViewGroup) dashboard.findViewById(R.id.chart_leader_board_layout)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) dashboard.findViewById(R.id.chart_attendance_statistics_layout)).getChildCount());
    }

    @Test
    public void leftMenuAndButtonsOpenEveryArea() {
        Session.login("13800000001", "Admin12345");
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        ListView menu = (ListView) dashboard.findViewById(R.id.left_menu_listview);
        assertEquals(11, menu.getCount());
        // The menu title is the USERNAME stored in shared preferences.
        assertEquals(SharePreferencesManager.getStringExtra(app(), "USERNAME", ""),
                ((TextView) dashboard.findViewById(R.id.left_menu_title)).getText().toString());

        // the open menu closes on a tap on the content left in view, and on back
        dashboard.findViewById(R.id.left_layout).performClick();
        assertTrue(menu.isShown());
        View window = dashboard.getWindow().getDecorView();
        // Tapping 2 pixels in from the right edge at half height hits the content that remains
        // visible beside the open menu.
        Touch.tapAt(window, window.getWidth() - 2, window.getHeight() / 2f);
        assertFalse(menu.isShown());
        dashboard.findViewById(R.id.left_layout).performClick();
        // Back closes the open menu instead of finishing the dashboard.
        dashboard.onBackPressed();
        assertFalse(menu.isShown());
        assertFalse(dashboard.isFinishing());

        // menu rows 2..10: field work, requests, leader board, record, statistics, coming features,
        // contacts, messages, settings (row 1, Wi-Fi check-in, starts no screen off the device's Wi-Fi)
        Class<?>[] screens = {FieldClockInActivity.class, RequestReviewActivity.class, LeaderBoardActivity.class,
                AttendanceRecordActivity.class, AttStatisticsActivity.class, ComingFeatureActivity.class,
                EmployeeListActivity.class, MessageCenterActivity.class, SettingsActivity.class};
        // Row position is index plus 2. The menu is reopened before each row, and getView builds
        // the row view that performItemClick needs.
        for (int i = 0; i < screens.length; i++) {
            int position = i + 2;
            dashboard.findViewById(R.id.left_layout).performClick();
            View row = menu.getAdapter().getView(position, null, menu);
            menu.performItemClick(row, position, 0);
            // The start may come after the click returns, so it is awaited. getNextStartedActivity
            // then consumes it so that the next row's check sees only its own start.
            Await.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        // Buttons and target screens are paired by index; right_layout opens the message center.
        // These starts are read without waiting, so each click must start its screen before
        // returning.
        int[] buttons = {R.id.pre_clock, R.id.field_clock, R.id.request_review, R.id.chart_leader_board,
                R.id.attendance_record, R.id.chart_attendance_statistics, R.id.coming_feature, R.id.contact_book, R.id.right_layout};
        Class<?>[] targets = {PreClockInActivityV2.class, FieldClockInActivity.class, RequestReviewActivity.class,
                LeaderBoardActivity.class, AttendanceRecordActivity.class, AttStatisticsActivity.class,
                ComingFeatureActivity.class, EmployeeListActivity.class, MessageCenterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(targets[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void updateOfferedOnResumeIsRefusedThenDownloaded() {
        Session.login("13800000003", "User12345");
        // Any earlier refusal is cleared so that the update is offered again.
        ZKMobilUpdate.clearIgnore();
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        JSONObject version = TestServer.get().state.settings.getJSONObject("appVersion");
        Await.until(() -> updateDialog() != null);
        TextView content = (TextView) updateDialog().findViewById(com.quanetia.android.R.id.update_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains(version.getString("newVerName")));
        // Refusing closes the dialog and queues no download.
        updateDialog().findViewById(com.quanetia.android.R.id.update_negative).performClick();
        assertNull(updateDialog());
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Resuming triggers the update check again, and the update is offered again after the
        // refusal.
        controller.pause().resume();
        Await.until(() -> updateDialog() != null);
        updateDialog().findViewById(com.quanetia.android.R.id.update_positive).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download URI is the server URL joined with the appVersion newAppUrl.
        assertEquals(TestServer.get().url() + version.getString("newAppUrl"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** The update dialog while it shows. */
    private static Dialog updateDialog() {
        // The update dialog is recognised by its update_positive view. The method returns null
        // when no such dialog is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(com.quanetia.android.R.id.update_positive) != null) {
                return dialog;
            }
        }
        return null;
    }
}
