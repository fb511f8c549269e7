/*
 * Checks, under Robolectric against the test server, that opening the dashboard after log-in
 * starts the location service with the session's ids. It then checks that the service, built by
 * hand from that start intent, uploads each reported fix and shows the arrive-and-sign reminder
 * once a day. The helpers move the main looper past the service's interval (nextFix), count
 * reminder dialogs among all dialogs shown (arriveDialogs) and ask the server for today's track
 * (uploaded). The receiver's flag and the stored reminder date must be reset before the dashboard
 * starts, and the test waits for the location config before it reports any point.
 */
package com.dranolix.timecubeapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.receiver.LocationServiceReceiver;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.Await;
import testsupport.Locations;
import testsupport.Session;
import testsupport.TestServer;

/** The dashboard starts the location service, which uploads track points and lets the receiver remind once. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server's own results for a call of this session. */
    private static JSONObject results(String path, JSONObject params) throws Exception {
        // Unwraps payload.results of the server's reply, the level that every query below reads
        // its lists from.
        return TestServer.reply(path, params).getJSONObject("payload").getJSONObject("results");
    }

    private static int arriveDialogs() {
        // Counts over every dialog shown so far, not only the latest, so a second reminder would
        // raise the count to 2 and fail the check at the end.
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.widget.TextView message = (android.widget.TextView) dialog.findViewById(R.id.dialog_message);
            if (message != null && app().getString(R.string.notify_arrive_and_sign).equals(message.getText().toString())) {
                count++;
            }
        }
        return count;
    }

    /** Lets the service's update interval (pushGpsMins) pass. */
    private static void nextFix() {
        // Idles one minute more than pushGpsMins so the service's next update is surely due; with
        // pushGpsMins 5 the looper advances 6 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Config.LOC_CONFIG.getPushGpsMins() + 1));
    }

    /** Whether the server holds today's track point of this employee at this latitude. */
    private static boolean uploaded(double lat) {
        JSONObject query = new JSONObject();
        query.put("cmpId", UserService.companyId);
        query.put("empId", UserService.empId);
        // The current time selects today's track.
        query.put("trackTimestamp", System.currentTimeMillis());
        try {
            JSONArray tracks = results("m/apiv1/legwork/track/query", query).getJSONArray("trackList");
            // Latitudes are matched within 1e-6 degrees to avoid an exact double comparison after
            // the value's round trip through the server.
            return tracks.stream().anyMatch(t -> Math.abs(((JSONObject) t).getDoubleValue("locLatitude") - lat) < 1e-6);
        } catch (Exception e) {
            // Wrapped so the method declares no checked exception and can be polled inside the
            // Await.until lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPointInsideTheTaskRangeIsUploadedAndRemindedOnce() throws Exception {
        Session.login("13800000001", "Admin12345");
        JSONObject query = new JSONObject();
        query.put("cmpId", UserService.companyId);
        query.put("empId", UserService.empId);
        // Takes the first location task assigned to this employee; the test asserts isLoc is
        // positive before relying on that task's place.
        String locTaskId = results("m/apiv1/legwork/locemplist", query).getJSONArray("empLocTaskList").getJSONObject(0).getString("locTaskId");
        query = new JSONObject();
        query.put("cmpId", UserService.companyId);
        query.put("locTaskId", locTaskId);
        JSONObject task = results("m/apiv1/legwork/retLocTask", query).getJSONArray("employeeList").getJSONObject(0);
        assertTrue(task.getIntValue("isLoc") > 0);

        // Clears the receiver's once-flag and stores a reminder date that cannot be today, so a
        // reminder from an earlier test does not suppress this one.
        LocationServiceReceiver.mHasBeenNotify = false;
        SharePreferencesManager.putExtra(app(), "notify_and_sign_time", "0000/00/00");
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        final Intent[] started = new Intent[1];
        // Drains the started services until the LocService intent appears; any other started
        // service is consumed and ignored.
        Await.until(() -> {
            Intent next = shadowOf(app()).getNextStartedService();
            if (next != null && LocService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Intent start = started[0];
        assertTrue(Config.IS_LOC);
        assertEquals(UserService.companyId, start.getStringExtra("cmpId"));
        assertEquals(UserService.empId, start.getStringExtra("empId"));
        assertEquals(SharePreferencesManager.getStringExtra(app(), "sessionId", ""), start.getStringExtra("sessionId"));
        // The configuration fetched after start must carry a positive valid range before any point
        // is judged against it.
        Await.until(() -> Config.LOC_CONFIG.getGpsValidRange() > 0);

        // Robolectric records started services without running them, so the service is created and
        // started here from the captured intent.
        LocService service = Robolectric.buildService(LocService.class, start).create().startCommand(0, 1).get();
        // a fix every pushGpsMins: the service looks its task up first, then uploads and broadcasts;
        // a point 50 m north of the task's place is inside the range
        double lat = task.getDoubleValue("locLatitude") + 50 / 111320.0;
        double lng = task.getDoubleValue("locLongtitude");
        // Each round lets an interval pass and then reports the point, repeating until the
        // reminder shows, since the service's first step is the task lookup.
        Await.until(() -> {
            nextFix();
            Locations.report(lat, lng);
            return arriveDialogs() > 0;
        });
        Await.until(() -> uploaded(lat));

        // another point in range the same day: uploaded, but no second reminder
        nextFix();
        // 0.0001 degrees is about 11 m further north, a distinct latitude so uploaded() can tell
        // the two points apart.
        Locations.report(lat + 0.0001, lng);
        Await.until(() -> uploaded(lat + 0.0001));
        assertEquals(1, arriveDialogs());
        // The test built this service, so it also ends it.
        service.onDestroy();
    }
}
