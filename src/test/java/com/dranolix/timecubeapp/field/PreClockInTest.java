/*
 * Robolectric tests cover the GPS clock-in screen against a stub server. Each test logs in, loads
 * the company's attendance settings through the sync service into the static
 * Config.AttSettingConfig, and builds the screen. Location fixes then drive the screen's distance
 * to the company, the button state and the warning. Since the settings are static, the field keeps
 * the value found when the test instance is created, and the @After method puts it back. Punches
 * are counted in the stub's attendance area by employee and by source "gps".
 */
package com.dranolix.timecubeapp.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.PreClockInActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.AttendanceEndpoints;
import testsupport.Await;
import testsupport.Locations;
import testsupport.Session;
import testsupport.TestServer;

/** Clocking in by location on the map screen: inside the company's range it is recorded, outside it is refused. */
@RunWith(RobolectricTestRunner.class)
public class PreClockInTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An empty string when there is no dialog, the dialog is closed or it lacks the view, so
     * polling with equals() never hits null.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Counts only this employee's GPS punches; comparing before and after isolates this test's
     * punch from earlier ones.
     */
    private static long gpsPunches(String empId) {
        return TestServer.get().area(AttendanceEndpoints.class).punches.stream()
                .filter(p -> empId.equals(p.getString("empId")) && "gps".equals(p.getString("source"))).count();
    }

    /**
     * JUnit makes a new instance for each test, so this holds the settings as they were when that
     * test started.
     */
    private final AttSettingConfig mSettings = Config.AttSettingConfig;

    @After
    public void restoreTheSettings() {
        Config.AttSettingConfig = mSettings;
    }

    /** the company's attendance settings, as the dashboard loads them */
    private static void loadTheSettings() throws Exception {
        // A one-slot Map array, created unchecked because of the generic array, lets the callback
        // hand its result out of the lambda.
        final Map<String, Object>[] settings = new Map[1];
        DataSynchronizationService.getInstance().getAttSetting(app(), UserService.companyId, (result, e) -> settings[0] = result);
        Await.until(() -> settings[0] != null);
        Config.AttSettingConfig = (AttSettingConfig) settings[0].get("results");
    }

    @Test
    public void clockInInsideTheCompanysRangeAndRefusedOutside() throws Exception {
        Session.login("13800000002", "User12345");
        Locations.allow();
        loadTheSettings();
        // The stub company's valid range is 300, so 100 m away is inside and 2 km away is outside.
        assertEquals(300, Config.AttSettingConfig.getGpsAttValidRange());

        PreClockInActivityV2 screen = Robolectric.buildActivity(PreClockInActivityV2.class,
                new Intent(app(), PreClockInActivityV2.class)).setup().get();
        // the map opens on the company
        AMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The camera target must match the company's coordinates within 1e-4 degrees.
        assertEquals(UserService.companyLat, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(UserService.companyLng, map.getCameraPosition().target.longitude, 1e-4);
        View button = screen.findViewById(R.id.gps_pre_clock_btn);
        View warn = screen.findViewById(R.id.warn_layout);
        TextView warnText = screen.findViewById(R.id.warn_text);
        assertEquals(app().getString(R.string.action_do_position), warnText.getText().toString());

        // 100 m north of the company: inside, the button clocks in
        Locations.fix(UserService.companyLat + 100 / 111320.0, UserService.companyLng);
        assertEquals(100, screen.getmDistanceBetweenLat(), 2);
        assertTrue(button.isShown() && button.isEnabled());
        assertEquals(View.GONE, warn.getVisibility());
        long before = gpsPunches(UserService.empId);
        button.performClick();
        Await.until(() -> app().getString(R.string.preclock_success).equals(dialogText(R.id.dialog_message)));
        assertEquals(before + 1, gpsPunches(UserService.empId));
        JSONObject punch = TestServer.get().area(AttendanceEndpoints.class).punches.stream()
                .filter(p -> UserService.empId.equals(p.getString("empId"))).reduce((a, b) -> b).get();
        // The recorded punch time must be within a minute of now.
        assertEquals(System.currentTimeMillis(), punch.getLongValue("time"), 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_single).performClick();

        // 2 km away: the button is off and says why; a retry is refused by the server, nothing recorded
        Locations.fix(UserService.companyLat + 0.018, UserService.companyLng);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, warn.getVisibility());
        assertEquals(app().getString(R.string.prompt_not_location_company_range), warnText.getText().toString());
        // requestPreClock is called directly because the button is disabled; the refusal must come
        // from the server, and the GPS punch count stays unchanged.
        screen.requestPreClock();
        Await.until(() -> app().getString(R.string.preclock_failure).equals(dialogText(R.id.dialog_title)));
        assertTrue(dialogText(R.id.dialog_message), dialogText(R.id.dialog_message).contains("outside"));
        assertEquals(before + 1, gpsPunches(UserService.empId));
        // The left dialog button closes the failure dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCompanyWestOfGreenwichClocksInInItsRange() throws Exception {
        // The stub company is moved to negative latitude and longitude; put returns the old
        // values, which are restored right after the login reads the moved ones.
        JSONObject company = TestServer.get().state.company;
        Object lat = company.put("coorWeft", -34.6037);
        Object lng = company.put("coorLongitude", -58.3816);
        try {
            Session.login("13800000002", "User12345");
        } finally {
            company.put("coorWeft", lat);
            company.put("coorLongitude", lng);
        }
        Locations.allow();
        loadTheSettings();
        PreClockInActivityV2 screen = Robolectric.buildActivity(PreClockInActivityV2.class,
                new Intent(app(), PreClockInActivityV2.class)).setup().get();

        // 100 m north of the moved company: the distance must still come out near 100 with
        // negative coordinates, and the button is enabled.
        Locations.fix(-34.6037 + 100 / 111320.0, -58.3816);
        assertEquals(100, screen.getmDistanceBetweenLat(), 2);
        assertTrue(screen.findViewById(R.id.gps_pre_clock_btn).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.warn_layout).getVisibility());
    }
}
