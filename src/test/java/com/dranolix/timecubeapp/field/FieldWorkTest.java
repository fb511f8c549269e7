/*
 * Robolectric tests drive the field-work hub activity against a stub server. Each test logs a
 * session in, allows location, builds a fresh hub, and then checks which fragments the hub holds
 * and which of them are hidden. Helpers find fragments by type in the support fragment manager and
 * count how many of the four tab types are present. They tap views and then idle the main looper,
 * and they unwrap list adapters from their header and footer wrappers. The tests read submitted
 * punches and tasks from the TestServer areas. The task test adds rows to the shared task list for
 * a while and removes them in a finally block, so later tests see the original set. Anything that
 * arrives asynchronously is polled for with Await.until.
 */
package com.dranolix.timecubeapp.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.field.EmpTaskActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.field.TrackDetailsActivity;
import com.dranolix.timecubeapp.fragment.FieldAttFragment;
import com.dranolix.timecubeapp.fragment.MyFieldFragment;
import com.dranolix.timecubeapp.fragment.PositionTaskFragment;
import com.dranolix.timecubeapp.fragment.PositionTrackFragment;
import com.dranolix.timecubeapp.models.Position;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.widget.listview.ReFlashListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.AttendanceEndpoints;
import stubserver.FieldEndpoints;
import testsupport.Await;
import testsupport.Locations;
import testsupport.Session;
import testsupport.TestServer;

/** The field hub by role, a field punch and my records, tasks and their employees, tracks by day and history. */
@RunWith(RobolectricTestRunner.class)
public class FieldWorkTest {
    /**
     * One day in milliseconds, used to step the expected track date back: date(now - DAY) is what
     * the previous-day button should show.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static FieldClockInActivity hub() {
        // setup() takes the activity through create, start and resume, so each call yields a hub
        // built for whichever role is logged in at that moment.
        return Robolectric.buildActivity(FieldClockInActivity.class, new Intent(app(), FieldClockInActivity.class)).setup().get();
    }

    /**
     * Returns the first fragment of that type the manager holds, or null when there is none;
     * hidden tabs are still held, which is why callers can ask them isHidden().
     */
    private static <T extends Fragment> T fragment(FieldClockInActivity hub, Class<T> type) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static int tabs(FieldClockInActivity hub) {
        int count = 0;
        // An employee's hub holds two of these types and a manager's holds all four, so the count
        // tells the role's tab set apart.
        for (Class<?> type : new Class<?>[]{PositionTaskFragment.class, PositionTrackFragment.class, FieldAttFragment.class, MyFieldFragment.class}) {
            // asSubclass is needed because the array is typed Class<?> while fragment() wants a
            // Fragment subclass.
            count += fragment(hub, type.asSubclass(Fragment.class)) != null ? 1 : 0;
        }
        return count;
    }

    /** taps a view; tab changes are committed on the main looper */
    private static void tap(View view) {
        view.performClick();
        // Idling runs everything queued on the main looper, so a fragment transaction posted by
        // the click is applied before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the list's own adapter, without the refresh header and the load footer */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter; using the wrapped one makes index
        // 0 the first data row and leaves the refresh header and load footer out of the count.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(ListView list) {
        // Zero while no adapter is set yet, so Await conditions can poll a list before its first
        // load without throwing.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string covers no dialog, a closed dialog and a dialog without a message view,
        // so polling with equals() never dereferences null.
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.dialog_message) == null ? ""
                : text(dialog.getWindow().getDecorView(), R.id.dialog_message);
    }

    private static String date(long time) {
        // The expected date text is built from the app's own date pattern resource and the default
        // locale.
        return new SimpleDateFormat(app().getString(R.string.date_year_month_day), Locale.getDefault()).format(time);
    }

    /** the track points the track screen hands to its details, once it holds this many */
    @SuppressWarnings("unchecked")
    private static Intent details(FieldClockInActivity hub, PositionTrackFragment track, int points) {
        // A one-slot array, because the lambda can only capture effectively final locals; it
        // carries the last started intent out of the wait.
        final Intent[] started = new Intent[1];
        Await.until(() -> {
            // Each poll clicks again and takes the newly started intent, so the wait ends only
            // once the intent carries the full point count for the day.
            track.getView().findViewById(R.id.drafts_list).performClick();
            started[0] = shadowOf(hub).getNextStartedActivity();
            return ((List<Track>) started[0].getSerializableExtra("track_details_list")).size() == points;
        });
        // The last intent must open the track details screen.
        assertEquals(TrackDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** An employee gets the punch and records tabs; a field manager also tasks and tracks, and switches between the two views. */
    @Test
    public void hubTabsFollowTheRole() throws Exception {
        // An employee: two tabs, no title right button, and the left switch labelled for the field
        // punch.
        Session.login("13800000002", "User12345");
        Locations.allow();
        FieldClockInActivity hub = hub();
        assertEquals(2, tabs(hub));
        assertEquals(View.GONE, hub.findViewById(R.id.right_layout).getVisibility());
        assertEquals(app().getString(R.string.action_field_att), text(hub.getWindow().getDecorView(), R.id.left_switch_text));
        assertFalse(fragment(hub, FieldAttFragment.class).isHidden());
        assertTrue(fragment(hub, MyFieldFragment.class).isHidden());
        // The right switch swaps the punch fragment for the records fragment; both stay held, only
        // their hidden state changes.
        tap(hub.findViewById(R.id.right_switch_layout));
        assertTrue(fragment(hub, FieldAttFragment.class).isHidden());
        assertFalse(fragment(hub, MyFieldFragment.class).isHidden());

        // A manager gets all four tabs, a visible title right button and switches labelled for
        // tasks and tracks, with the task tab shown first.
        Session.login("13800000001", "Admin12345");
        Locations.allow();
        hub = hub();
        View root = hub.getWindow().getDecorView();
        assertEquals(4, tabs(hub));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.right_layout).getVisibility());
        assertEquals(app().getString(R.string.action_position_task), text(root, R.id.left_switch_text));
        assertEquals(app().getString(R.string.action_position_track), text(root, R.id.right_switch_text));
        assertFalse(fragment(hub, PositionTaskFragment.class).isHidden());
        // the title's right button: the user's view, and back
        tap(hub.findViewById(R.id.right_layout));
        assertEquals(app().getString(R.string.action_field_att), text(root, R.id.left_switch_text));
        assertFalse(fragment(hub, FieldAttFragment.class).isHidden());
        assertTrue(fragment(hub, PositionTaskFragment.class).isHidden());
        tap(hub.findViewById(R.id.right_switch_layout));
        assertFalse(fragment(hub, MyFieldFragment.class).isHidden());
        // The second tap returns to the manager view; the records fragment that was showing is
        // hidden again and the task tab comes back.
        tap(hub.findViewById(R.id.right_layout));
        assertEquals(app().getString(R.string.action_position_task), text(root, R.id.left_switch_text));
        assertFalse(fragment(hub, PositionTaskFragment.class).isHidden());
        assertTrue(fragment(hub, MyFieldFragment.class).isHidden());
    }

    /** A field punch at the current position, then seen first in my records each time they are shown. */
    @Test
    public void aFieldPunchIsSeenFirstInMyRecords() throws Exception {
        Session.login("13800000003", "User12345");
        Locations.allow();
        // earlier punches, so that the records take more than a page
        final int[] sent = new int[1];
        // Five submissions through the service; the callback counts every reply whether or not it
        // carries an error.
        for (int i = 0; i < 5; i++) {
            LegWorkService.getInstance().submitLocTask(app(), null, null, "Earlier visit " + i, 22.53, 113.93, "Nanshan",
                    UserService.empId, UserService.companyId, (params, e) -> sent[0]++);
        }
        Await.until(() -> sent[0] == 5);

        FieldClockInActivity hub = hub();
        View att = fragment(hub, FieldAttFragment.class).getView();
        // The punch button stays disabled until a location fix arrives.
        assertFalse(att.findViewById(R.id.field_att_btn).isEnabled());
        // After the fix the position list holds three entries: the fix itself, checked and at its
        // exact latitude, then rows such as one with the unknown-address prompt.
        Locations.fix(22.5331, 113.9302);
        ListAdapter positions = ((ListView) att.findViewById(R.id.position_listview)).getAdapter();
        assertEquals(3, positions.getCount());
        Position here = (Position) positions.getItem(0);
        assertTrue(here.isbChecked());
        assertEquals(22.5331, here.getLat(), 1e-9);
        assertEquals(app().getString(R.string.prompt_unknow_address), ((Position) positions.getItem(1)).getAddress());
        ((EditText) att.findViewById(R.id.reason_edit)).setText("Checked the stock");
        att.findViewById(R.id.field_att_btn).performClick();
        // The success dialog is polled for, then closed through its single button.
        Await.until(() -> app().getString(R.string.field_punch_success).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_single).performClick();
        // The stub's field area keeps every submitted punch in order, so the last one is this
        // punch: employee 2003, task 502 and the fixed longitude.
        List<JSONObject> punches = TestServer.get().area(FieldEndpoints.class).punches;
        JSONObject punch = punches.get(punches.size() - 1);
        assertEquals("2003", punch.getString("empId"));
        assertEquals("502", punch.getString("locTaskId"));
        assertEquals(113.9302, punch.getDoubleValue("coorLongitude"), 1e-9);
        // The attendance area also records it; reduce keeps the last punch for employee 2003,
        // which must carry source "field".
        JSONObject recorded = TestServer.get().area(AttendanceEndpoints.class).punches.stream()
                .filter(p -> "2003".equals(p.getString("empId"))).reduce((a, b) -> b).get();
        assertEquals("field", recorded.getString("source"));

        // my records, newest first, page by page
        tap(hub.findViewById(R.id.right_switch_layout));
        ListView records = fragment(hub, MyFieldFragment.class).getView().findViewById(R.id.my_field_listview);
        // The records load asynchronously; the first page has five rows, with the new punch's
        // reason first.
        Await.until(() -> count(records) > 0);
        assertEquals(5, count(records));
        assertEquals("Checked the stock", ((MyField) rows(records).getItem(0)).getReason());
        // shown again: from the newest again
        for (int i = 0; i < 2; i++) {
            // The current adapter is kept by reference; switching away and back must install a new
            // one, and its first row must again be the newest punch. Two rounds show this holds on
            // every showing.
            ListAdapter shown = rows(records);
            tap(hub.findViewById(R.id.left_switch_layout));
            tap(hub.findViewById(R.id.right_switch_layout));
            Await.until(() -> rows(records) != shown);
            assertEquals("Checked the stock", ((MyField) rows(records).getItem(0)).getReason());
        }
    }

    /** The tasks, more than a page of them; a task's employees today; one employee's track for a day. */
    @Test
    public void aTasksEmployeesAndOneEmployeesTrack() throws Exception {
        Session.login("13800000001", "Admin12345");
        Locations.allow();
        // The stub's shared task list; whatever is added here is served to the app until it is
        // removed.
        List<JSONObject> tasks = TestServer.get().area(FieldEndpoints.class).tasks;
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Twenty clones of the second task, each with its own id, name and an empty employee
            // array, push the total past one page.
            JSONObject task = (JSONObject) tasks.get(1).clone();
            task.put("locTaskId", "9" + i);
            task.put("taskName", "Store round " + i);
            task.put("empIds", new JSONArray());
            added.add(task);
        }
        tasks.addAll(added);
        FieldClockInActivity hub;
        ListView list;
        // try/finally removes the added tasks even when an assertion fails, so the other tests see
        // the original list.
        try {
            hub = hub();
            list = fragment(hub, PositionTaskFragment.class).getView().findViewById(R.id.loc_task_listview);
            Await.until(() -> count(list) > 0);
            // The first page holds 20 rows, and the footer shows the loading-more text because
            // more tasks remain.
            assertEquals(20, count(list));
            // there is more to load
            assertEquals(app().getString(R.string.reflash_loading_more), text(list, R.id.reflash_footer_text));
        } finally {
            tasks.removeAll(added);
        }
        // The first row is still the original "Customer visits" task, ahead of the added ones.
        assertEquals("Customer visits", ((FieldTask) rows(list).getItem(0)).getTaskName());

        // Position 1 because the refresh header takes position 0; this opens data row 0, task 501.
        list.performItemClick(list, 1, 0);
        ShadowActivity.IntentForResult open = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals("501", ((FieldTask) open.intent.getParcelableExtra("fieldTask")).getLocTaskId());
        // The employee list is built from the very intent the hub started, with its task extra.
        EmpTaskActivity employees = Robolectric.buildActivity(EmpTaskActivity.class, open.intent).setup().get();
        assertEquals("Customer visits", text(employees.getWindow().getDecorView(), R.id.title_text));
        ListView rows = employees.findViewById(R.id.emp_task_listview);
        Await.until(() -> count(rows) == 2);
        // The row index of employee 2002 is searched for rather than assumed, since row order is
        // not checked.
        int wang = -1;
        for (int i = 0; i < 2; i++) {
            EmpFieldTask row = (EmpFieldTask) rows(rows).getItem(i);
            if ("2002".equals(row.getEmpId())) {
                wang = i;
                assertEquals("Wang Fang", row.getUserName());
                assertEquals("Sales", row.getDeptName());
            }
        }
        // wang + 1 again skips the header; picking a row finishes the screen with a result.
        rows.performItemClick(rows, wang + 1, 0);
        assertTrue(employees.isFinishing());
        // The picker's result code and intent are handed to the hub as on return, then the looper
        // is idled so the switch to the track tab is committed.
        shadowOf(hub).receiveResult(open.intent, shadowOf(employees).getResultCode(), shadowOf(employees).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        PositionTrackFragment track = fragment(hub, PositionTrackFragment.class);
        assertFalse(track.isHidden());
        // The track tab shows the picked employee and task once loaded, dated today.
        Await.until(() -> "Wang Fang".equals(text(track.getView(), R.id.user_name))
                && "Customer visits".equals(text(track.getView(), R.id.task_name)));
        assertEquals(date(System.currentTimeMillis()), text(track.getView(), R.id.task_time));
        // yesterday's track: from the start to the end
        track.getView().findViewById(R.id.pre_day_btn).performClick();
        assertEquals(date(System.currentTimeMillis() - DAY), text(track.getView(), R.id.task_time));
        @SuppressWarnings("unchecked")
        List<Track> points = (List<Track>) details(hub, track, 85).getSerializableExtra("track_details_list");
        assertEquals(1, points.get(0).getLocFlag());
        assertEquals(2, points.get(84).getLocFlag());
        assertEquals("2002", points.get(40).getEmpId());
    }

    /** The track of an employee picked from the contacts, day by day, its details, the latest position and the history. */
    @Test
    public void positionTrackOfAPickedEmployee() throws Exception {
        Session.login("13800000001", "Admin12345");
        Locations.allow();
        FieldClockInActivity hub = hub();
        // For a manager, the right switch starts the employee picker for a result, with
        // isTrackSelect set to true.
        tap(hub.findViewById(R.id.right_switch_layout));
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(EmployeeListActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("isTrackSelect", false));
        // The picker's reply is faked: RESULT_OK with empId 2003 in the extras, then the looper is
        // idled.
        Bundle chosen = new Bundle();
        chosen.putString("empId", "2003");
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(chosen));
        shadowOf(Looper.getMainLooper()).idle();
        PositionTrackFragment track = fragment(hub, PositionTrackFragment.class);
        View view = track.getView();
        assertFalse(track.isHidden());
        Await.until(() -> "Zhao Lei".equals(text(view, R.id.user_name)) && "Warehouse check".equals(text(view, R.id.task_name)));

        assertEquals(date(System.currentTimeMillis()), text(view, R.id.task_time));

        // the history, newest first, page by page, however often it is asked for
        ListView history = view.findViewById(R.id.history_track_lv);
        // Three rounds: two through the history button and one through the list's pull-refresh
        // callback. Each must install a new adapter of 20 rows whose first start time falls today.
        for (int i = 0; i < 3; i++) {
            ListAdapter shown = rows(history);
            if (i < 2) {
                tap(view.findViewById(R.id.history_track_btn));
            } else {
                // The refresh is called directly, with the history list cast to the refreshable
                // list type.
                track.onRefresh((ReFlashListView) history);
            }
            Await.until(() -> rows(history) != shown && count(history) > 0);
            assertEquals(20, count(history));
            assertEquals(date(System.currentTimeMillis()), date(((EmpFieldTask) rows(history).getItem(0)).getStartTime()));
        }
        // yesterday's row: a whole track, a stay and the way to the end
        rows(history).getView(1, null, history).findViewById(R.id.look_track_text).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(date(System.currentTimeMillis() - DAY), text(view, R.id.task_time));
        // The details screen is built from the intent that carries 37 points; it shows them as 8
        // rows.
        TrackDetailsActivity details = Robolectric.buildActivity(TrackDetailsActivity.class, details(hub, track, 37)).setup().get();
        assertEquals("Normal track", text(details.getWindow().getDecorView(), R.id.track_details_status));
        ListView points = details.findViewById(R.id.track_details_listview);
        assertEquals(8, points.getAdapter().getCount());
        // Row 1 is a stay at 09:05, shown as the stop prompt plus the stay-minutes string
        // formatted with 150.
        View stay = points.getAdapter().getView(1, null, points);
        assertEquals("09:05", text(stay, R.id.track_details_time));
        assertEquals(app().getString(R.string.prompt_stop) + " " + app().getString(R.string.field_stay_minutes, 150L),
                text(stay, R.id.track_details_kind));
        assertEquals(app().getString(R.string.prompt_end), text(points.getAdapter().getView(7, null, points), R.id.track_details_kind));
        // The next-day button brings the date back to today.
        tap(view.findViewById(R.id.after_day_btn));
        assertEquals(date(System.currentTimeMillis()), text(view, R.id.task_time));

        // the latest position is yesterday's end
        tap(view.findViewById(R.id.emp_loc));
        AMap map = ((SupportMapFragment) hub.getSupportFragmentManager().findFragmentByTag("map")).getMap();
        Await.until(() -> map.getMapScreenMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 22.5360) < 1e-6
                && Math.abs(m.getPosition().longitude - 113.9400) < 1e-6));
    }
}
