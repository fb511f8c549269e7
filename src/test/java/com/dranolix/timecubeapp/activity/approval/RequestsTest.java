/*
 * Tests the request forms, the draft box, the request history and the reviewer's screens end to
 * end against the stub server's request endpoints. Each test logs in through Session, follows
 * every screen the previous one started with start or choose, and drives the date wheels with
 * synthetic touch drags through spin. A submission is checked by reading the stub's requests list
 * at the size it had before the submit, with times compared as at(days, hour) from today. Dialog
 * messages are read with awaitDialog. ShadowDialog.reset clears the latest dialog before an action
 * whose dialog is awaited next, so an older one is not read instead.
 */
package com.dranolix.timecubeapp.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.Marker;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.DraftBoxAdapter;
import com.dranolix.timecubeapp.database.DraftApproval;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.widget.DatePicker.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.RequestEndpoints;
import testsupport.Await;
import testsupport.Database;
import testsupport.Session;
import testsupport.TestServer;

/** Requests submitted on the forms, drafts, my history and the reviewer's lists. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private Context mApp;

    /**
     * The same method runs before and after every test, so each test starts and ends with an empty
     * database.
     */
    @Before
    @After
    public void dropDatabaseSession() throws Exception {
        Database.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** A leave asked for from the hub, with the reviewer, leave type and both times chosen. */
    @Test
    public void leaveFromTheHub() {
        // Logs in as employee 2002, the empId the sent leave is expected to carry.
        Session.login("13800000002", "User12345");
        RequestReviewActivity hub = Robolectric.buildActivity(RequestReviewActivity.class,
                new Intent(mApp, RequestReviewActivity.class)).setup().get();
        hub.findViewById(R.id.time_off_layout).performClick();
        // start checks that the intent the hub just started is for the leave form, and builds the
        // form from it.
        TimeOffActivity form = start(hub, TimeOffActivity.class);

        // Li Ming becomes the reviewer, sent as approveManId 2001.
        choose(form, R.id.request_reviewer_layout, ReviewerActivity.class, R.id.reviewer_listview, "Li Ming");
        choose(form, R.id.request_type_layout, RequestTypeActivity.class, R.id.request_type_listview, "Sick leave");
        form.findViewById(R.id.request_choose_begin_date_layout).performClick();
        // One item along the date wheel is tomorrow; nine items on the hour wheel give 09:00,
        // which is at(1, 9).
        spin(form.mBeginDateWheelView, 1);
        spin(form.mBeginHourWheelView, 9);
        form.findViewById(R.id.request_choose_end_date_layout).performClick();
        // Only the end hour is moved, by eight items, yet the end is expected at tomorrow 17:00:
        // the end picker opens at the begin value, and 9 + 8 = 17.
        spin(form.mEndHourWheelView, 8);
        // str2date turns the shown text back into milliseconds for an exact comparison.
        assertEquals(at(1, 9), form.str2date(text(form, R.id.request_begin_date_value)));
        assertEquals(at(1, 17), form.str2date(text(form, R.id.request_end_date_value)));

        List<JSONObject> requests = TestServer.get().area(RequestEndpoints.class).requests;
        // The stub's list only grows here, so the entry at the old size is the request this submit
        // sends.
        int before = requests.size();
        form.findViewById(R.id.right_layout).performClick();
        assertEquals(str(R.string.prompt_submit_success), awaitDialog());
        JSONObject leave = requests.get(before);
        // The fields are joined with spaces so one assertion shows every mismatch at once.
        assertEquals("2002 2001 1 2 Sick leave 0", leave.getString("empId") + " " + leave.getString("approveManId") + " "
                + leave.getIntValue("type") + " " + leave.getString("subType") + " " + leave.getString("title") + " "
                + leave.getIntValue("approveStatus"));
        assertEquals(at(1, 9), leave.getLongValue("startTime"));
        assertEquals(at(1, 17), leave.getLongValue("endTime"));
        // Pressing the success dialog's single button is what finishes the form.
        ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_button_single).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * Mistakes on the leave form: its own checks (no reviewer; an end before the begin, live and on submit),
     * then a submit the server refuses (the remembered reviewer no longer reviews) kept as a draft.
     */
    @Test
    public void formChecksAndARefusedSubmitKeptAsDraft() {
        Session.login("13800000002", "User12345");
        ActivityController<RequestReviewActivity> hubScreen = Robolectric.buildActivity(RequestReviewActivity.class,
                new Intent(mApp, RequestReviewActivity.class)).setup();
        RequestReviewActivity hub = hubScreen.get();
        // No drafts exist yet, so the badge is hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.drafts_field_dot).getVisibility());
        hub.findViewById(R.id.field_layout).performClick();
        FieldActivity field = start(hub, FieldActivity.class);
        // Submitting with no reviewer is refused on the form, before anything is sent.
        field.findViewById(R.id.right_layout).performClick();
        assertEquals(str(R.string.prompt_review_required), awaitDialog());

        // a re-clock: a time not yet past is refused on the form
        SharePreferencesManager.putExtra(mApp, "reviewer_name", "Li Ming");
        SharePreferencesManager.putExtra(mApp, "reviewer_emp_id", "2001");
        hub.findViewById(R.id.re_clock_layout).performClick();
        ReClockActivity reClock = start(hub, ReClockActivity.class);
        choose(reClock, R.id.request_type_layout, RequestTypeActivity.class, R.id.request_type_listview, "Clock out");
        reClock.findViewById(R.id.request_choose_begin_date_layout).performClick();
        // Clears the latest dialog, so awaitDialog waits for the one the wheel triggers rather
        // than returning the earlier prompt.
        ShadowDialog.reset();
        // Tomorrow is not yet past, so the time is refused and the shown value stays at the
        // default text.
        spin(reClock.mBeginDateWheelView, 1);
        assertEquals(str(R.string.prompt_sign_time_error), awaitDialog());
        assertEquals(str(R.string.prompt_request_default_text), text(reClock, R.id.request_begin_date_value));
        ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_button_single).performClick();
        // From the refused tomorrow, two items back land on yesterday; with hour 18 that is at(-1,
        // 18).
        spin(reClock.mBeginDateWheelView, -2);
        spin(reClock.mBeginHourWheelView, 18);
        List<JSONObject> requests = TestServer.get().area(RequestEndpoints.class).requests;
        int sent = requests.size();
        reClock.findViewById(R.id.right_layout).performClick();
        assertEquals(str(R.string.prompt_submit_success), awaitDialog());
        // A re-clock is sent with a single punchTime instead of a start and end.
        assertEquals(5, requests.get(sent).getIntValue("type"));
        assertEquals(at(-1, 18), requests.get(sent).getLongValue("punchTime"));

        // the reviewer remembered from an earlier request, who has no review role
        SharePreferencesManager.putExtra(mApp, "reviewer_name", "Zhao Lei");
        SharePreferencesManager.putExtra(mApp, "reviewer_emp_id", "2003");
        hub.findViewById(R.id.over_work_layout).performClick();
        OverWorkActivity form = start(hub, OverWorkActivity.class);
        // The remembered reviewer is shown on the form as soon as it opens.
        assertEquals("Zhao Lei", text(form, R.id.request_reviewer_text_value));
        form.findViewById(R.id.request_choose_begin_date_layout).performClick();
        // The date wheel is left alone, so the begin is today at 18:00.
        spin(form.mBeginHourWheelView, 18);
        form.findViewById(R.id.request_choose_end_date_layout).performClick();
        ShadowDialog.reset();
        // One item back puts the end a day before the begin: the form shows the date error and
        // leaves the duration empty.
        spin(form.mEndDateWheelView, -1);
        assertEquals(str(R.string.prompt_date_error), awaitDialog());
        assertEquals("", text(form, R.id.request_duration_edit));
        ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_button_single).performClick();
        ((TextView) form.findViewById(R.id.request_duration_edit)).setText("60");
        form.findViewById(R.id.right_layout).performClick();
        assertEquals(str(R.string.prompt_date_error), awaitDialog());
        assertFalse(form.isFinishing());

        // One item forward returns the end date to today and two hours bring it to 20:00; 18:00 to
        // 20:00 is the 120 minutes shown.
        spin(form.mEndDateWheelView, 1);
        spin(form.mEndHourWheelView, 2);
        assertEquals("120", text(form, R.id.request_duration_edit));
        ((TextView) form.findViewById(R.id.reasonEdit)).setText("stock count");
        int before = requests.size();
        ShadowDialog.reset();
        form.findViewById(R.id.right_layout).performClick();
        // The server refuses the remembered reviewer: nothing is added to the stub's list and the
        // form is saved as a single local draft.
        assertEquals(str(R.string.section_submit_fail), awaitDialog());
        assertEquals(before, requests.size());
        List<DraftApproval> drafts = new DBManager<DraftApproval, Long>(mApp, DraftApproval.class).loadAll();
        assertEquals(1, drafts.size());
        DraftApproval draft = drafts.get(0);
        assertEquals("1004 2002 2003 120 stock count", draft.getType() + " " + draft.getEmpId() + " "
                + draft.getApproveManId() + " " + draft.getTotalMinutes() + " " + draft.getReason());
        // The draft keeps the chosen times, today 18:00 to 20:00.
        assertEquals(at(0, 18), (long) draft.getStartTime());
        assertEquals(at(0, 20), (long) draft.getEndTime());
        ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_button_single).performClick();
        assertTrue(form.isFinishing());
        // back on the hub, the drafts badge counts it
        hubScreen.pause().resume();
        assertEquals("1", text(hub, R.id.drafts_field_dot));
    }

    /**
     * A trip's address chosen on the map (input tips, the place, its marker), returned to the
     * trip form and sent with the request.
     */
    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void tripAddressChosenOnTheMap() {
        Session.login("13800000002", "User12345");
        SharePreferencesManager.putExtra(mApp, "reviewer_name", "Li Ming");
        SharePreferencesManager.putExtra(mApp, "reviewer_emp_id", "2001");
        BussinessTripActivity form = Robolectric.buildActivity(BussinessTripActivity.class,
                new Intent(mApp, BussinessTripActivity.class)).setup().get();
        form.findViewById(R.id.request_choose_begin_date_layout).performClick();
        // Begin two items on, end one further: the request is expected from at(2, 0) to at(3, 0),
        // midnight to midnight.
        spin(form.mBeginDateWheelView, 2);
        form.findViewById(R.id.request_choose_end_date_layout).performClick();
        spin(form.mEndDateWheelView, 1);
        form.findViewById(R.id.right_layout).performClick();
        // With no address chosen the submit is refused, and the prompt names the address field.
        assertEquals(str(R.string.prompt_input) + str(R.string.prompt_bp_address), awaitDialog());

        form.findViewById(R.id.request_type_layout).performClick();
        // The address row starts the map screen for a result; that screen is built from the same
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ChooseAddressActivity map = Robolectric.buildActivity(ChooseAddressActivity.class, asked.intent).setup().get();
        AutoCompleteTextView search = map.findViewById(R.id.search_address_text);
        search.setText("harbour");
        Await.until(() -> search.getAdapter() != null);
        // PlacesGeocoder matches harbour in two names, Harbour Road Office and Harbour City, so
        // the second tip is Harbour City.
        assertEquals(2, search.getAdapter().getCount());
        assertEquals("Harbour City", search.getAdapter().getItem(1));
        // The tip is chosen by position 1 alone; no parent or view is passed.
        search.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("Harbour City", text(map, R.id.des_address_text));
        Await.until(() -> text(map, R.id.des_address_detail_text).endsWith("Wanghai Road"));
        // The detail text joins locality, district and street with no separator.
        assertEquals("ShenzhenNanshanWanghai Road", text(map, R.id.des_address_detail_text));
        AMap aMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        // The single marker sits at the chosen place's latitude.
        assertEquals(22.4866, markers.get(0).getPosition().latitude, 1e-6);
        // Tapping the marker's info window finishes the map with a result, which receiveResult
        // then delivers to the trip form by hand.
        map.onInfoWindowClick(markers.get(0));
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("ShenzhenNanshanWanghai Road", text(form, R.id.request_type_text_value));

        List<JSONObject> requests = TestServer.get().area(RequestEndpoints.class).requests;
        int before = requests.size();
        ShadowDialog.reset();
        form.findViewById(R.id.right_layout).performClick();
        assertEquals(str(R.string.prompt_submit_success), awaitDialog());
        JSONObject trip = requests.get(before);
        assertEquals("4 ShenzhenNanshanWanghai Road", trip.getIntValue("type") + " " + trip.getString("address"));
        // The coordinates sent are those of the chosen place in PlacesGeocoder.
        assertEquals(22.4866, trip.getDoubleValue("coorWeft"), 1e-6);
        assertEquals(113.9138, trip.getDoubleValue("coorLongitude"), 1e-6);
        assertEquals(at(2, 0), trip.getLongValue("startTime"));
        assertEquals(at(3, 0), trip.getLongValue("endTime"));
    }

    /**
     * The employee's drafts, newest first; sending one again (refused: it stays; accepted: it
     * leaves the box), then deleting the rest.
     */
    @Test
    public void draftsSentAgainAndDeleted() {
        Session.login("13800000002", "User12345");
        DBManager<DraftApproval, Long> store = new DBManager<>(mApp, DraftApproval.class);
        // Three drafts: two of the logged-in employee 2002, with reviewers 2003 and 2001, and one
        // of employee 2003; the badge below counts 2.
        store.insertOrReplace(draft("2002", "2003", 1007, null, at(-3, 0)));
        store.insertOrReplace(draft("2002", "2001", 1005, "1", at(-2, 0)));
        store.insertOrReplace(draft("2003", "2001", 1007, null, at(-1, 0)));
        RequestReviewActivity hub = Robolectric.buildActivity(RequestReviewActivity.class,
                new Intent(mApp, RequestReviewActivity.class)).setup().get();
        assertEquals("2", text(hub, R.id.drafts_field_dot));
        hub.findViewById(R.id.drafts_layout).performClick();
        DraftBoxActivity box = start(hub, DraftBoxActivity.class);
        ListView list = box.findViewById(R.id.draft_box_listview);
        DraftBoxAdapter adapter = (DraftBoxAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Newest commit date first: the 1005 draft from two days ago comes before the 1007 one
        // from three days ago.
        assertEquals("1005 1007", ((DraftApproval) adapter.getItem(0)).getType() + " "
                + ((DraftApproval) adapter.getItem(1)).getType());

        List<JSONObject> requests = TestServer.get().area(RequestEndpoints.class).requests;
        int before = requests.size();
        // Row 1 is the draft with reviewer 2003, whom the server refuses; the draft stays in the
        // box.
        adapter.getView(1, null, list).findViewById(R.id.draft_send_again_btn).performClick();
        assertEquals("the reviewer does not review requests of this company", awaitDialog());
        assertEquals(2, adapter.getCount());
        ShadowDialog.reset();
        // Row 0, with reviewer 2001, is accepted: one request is sent and the draft leaves the
        // box, so 2 of the 3 stored drafts remain.
        adapter.getView(0, null, list).findViewById(R.id.draft_send_again_btn).performClick();
        assertEquals(str(R.string.prompt_submit_success), awaitDialog());
        assertEquals(before + 1, requests.size());
        assertEquals("1 1 2001", requests.get(before).getIntValue("type") + " " + requests.get(before).getString("subType")
                + " " + requests.get(before).getString("approveManId"));
        assertEquals(1, adapter.getCount());
        assertEquals(2, store.loadAll().size());

        // The title bar's right button opens the edit bar; select all and delete clear the
        // employee's remaining draft, leaving only employee 2003's in the store.
        box.findViewById(R.id.right_layout).performClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.draft_box_bottom_bar).getVisibility());
        box.findViewById(R.id.draft_box_bottom_bar_select_all).performClick();
        box.findViewById(R.id.draft_box_bottom_bar_delete).performClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.no_data_layout).getVisibility());
        // With an empty box the edit button itself is hidden.
        assertEquals(View.GONE, box.findViewById(R.id.right_layout).getVisibility());
        List<DraftApproval> left = store.loadAll();
        assertEquals(1, left.size());
        assertEquals("2003", left.get(0).getEmpId());
    }

    /** My requests, the waiting ones on their tab (opened by a touch) and none of them yet reviewed. */
    @Test
    public void myRequestHistory() throws Exception {
        Session.login("13800000003", "User12345");
        // Two go-out requests by this employee to reviewer 2001, a day apart.
        String goOut = submitGoOut(at(1, 9), at(1, 11));
        String later = submitGoOut(at(2, 9), at(2, 11));
        RequestReviewActivity hub = Robolectric.buildActivity(RequestReviewActivity.class,
                new Intent(mApp, RequestReviewActivity.class)).setup().get();
        // This employee sees no admin entry on the hub.
        assertEquals(View.GONE, hub.findViewById(R.id.admin_layout).getVisibility());
        hub.findViewById(R.id.request_history_layout).performClick();
        RequestHistoryActivity history = start(hub, RequestHistoryActivity.class);
        ListView reviewed = history.findViewById(R.id.all_history_listview);
        Await.until(() -> reviewed.getAdapter() != null);
        // Requests not yet reviewed are kept off the reviewed list.
        assertFalse(uids(reviewed).contains(goOut));

        // The waiting tab is switched with a down and up touch rather than performClick.
        touch(history.findViewById(R.id.history_wait_btn));
        ListView waiting = history.findViewById(R.id.wait_request_listview);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        assertEquals(View.GONE, reviewed.getVisibility());
        Await.until(() -> waiting.getAdapter() != null);
        // The two newest waiting entries are expected with the later request first.
        assertEquals(later + " " + goOut, String.join(" ", uids(waiting).subList(0, 2)));
        View row = adapterOf(waiting).getView(0, null, waiting);
        assertEquals(str(R.string.action_request_wait), ((TextView) row.findViewById(R.id.state_text)).getText().toString());
        // The row names the applicant, the logged-in Zhao Lei.
        assertEquals("Zhao Lei", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    /**
     * The reviewer's pending list: approve one; a row already reviewed elsewhere is refused and
     * stays; the records show both, and so does the applicant's history.
     */
    @Test
    public void reviewAsAdmin() throws Exception {
        Session.login("13800000002", "User12345");
        // Both are sent by 2002 to reviewer 2001; the admin who then logs in reviews them.
        String first = submitGoOut(at(3, 9), at(3, 10));
        String second = submitGoOut(at(4, 9), at(4, 10));
        Session.login("13800000001", "Admin12345");
        RequestReviewActivity hub = Robolectric.buildActivity(RequestReviewActivity.class,
                new Intent(mApp, RequestReviewActivity.class)).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.admin_layout).getVisibility());
        hub.findViewById(R.id.admin_layout).performClick();
        AdminReviewActivity admin = start(hub, AdminReviewActivity.class);
        admin.findViewById(R.id.wait_review_layout).performClick();
        WaitOrRecordReviewActivity pending = start(admin, WaitOrRecordReviewActivity.class);
        ListView list = pending.findViewById(R.id.wait_or_record_listview);
        Await.until(() -> list.getAdapter() != null);
        assertTrue(uids(list).containsAll(Arrays.asList(first, second)));

        rowOf(list, first).findViewById(R.id.pass).performClick();
        assertEquals(str(R.string.action_pass_review_success), awaitDialog());
        // An approved request leaves the pending list at once.
        assertFalse(uids(list).contains(first));
        // the second is rejected from another screen before this list knows it
        final Map<?, ?>[] reply = new Map<?, ?>[1];
        // Changes the second request's state on the server directly, so the pending list on screen
        // still holds it.
        RequestService.getInstance().reviewApplication(mApp, UserService.companyId, second, -1, 2, (head, e) -> reply[0] = head);
        Await.until(() -> reply[0] != null);
        ShadowDialog.reset();
        rowOf(list, second).findViewById(R.id.deny).performClick();
        // The server's refusal text is shown as is, and the row stays.
        assertEquals("the request was already reviewed", awaitDialog());
        assertTrue(uids(list).contains(second));

        admin.findViewById(R.id.review_record_layout).performClick();
        WaitOrRecordReviewActivity records = start(admin, WaitOrRecordReviewActivity.class);
        ListView done = records.findViewById(R.id.wait_or_record_listview);
        Await.until(() -> done.getAdapter() != null);
        // The records list shows each request's final state; the same states appear in the
        // applicant's history once 2002 logs back in.
        assertEquals(str(R.string.action_request_pass), stateOf(done, first));
        assertEquals(str(R.string.action_request_deny), stateOf(done, second));

        Session.login("13800000002", "User12345");
        RequestHistoryActivity history = Robolectric.buildActivity(RequestHistoryActivity.class,
                new Intent(mApp, RequestHistoryActivity.class)).setup().get();
        ListView reviewed = history.findViewById(R.id.all_history_listview);
        Await.until(() -> reviewed.getAdapter() != null);
        assertEquals(str(R.string.action_request_pass), stateOf(reviewed, first));
        assertEquals(str(R.string.action_request_deny), stateOf(reviewed, second));
    }

    /** A request to go out, sent by the logged-in employee to the reviewer Li Ming; its uid. */
    private String submitGoOut(long start, long end) throws Exception {
        final Map<?, ?>[] reply = new Map<?, ?>[1];
        // Sent to reviewer 2001 for the logged-in employee and company; the reply's header map
        // carries the new request's uid.
        RequestService.getInstance().requestFiled(mApp, UserService.empId, "2001", UserService.companyId, start, end,
                "visit a client", (head, e) -> reply[0] = head);
        Await.until(() -> reply[0] != null);
        return (String) reply[0].get("uid");
    }

    /**
     * Builds a draft with fixed times five days ahead, 09:00 to 12:00, where only the owner,
     * reviewer, type, sub-type and commit date vary.
     */
    private static DraftApproval draft(String empId, String reviewer, int type, String subType, long commitDate) {
        DraftApproval d = new DraftApproval();
        d.setCommitDate(commitDate);
        d.setReason("draft " + type);
        d.setStartTime(at(5, 9));
        d.setEndTime(at(5, 12));
        d.setPunchTime(at(5, 9));
        d.setSubType(subType);
        d.setType(type);
        d.setTitle("title " + type);
        d.setApproveManId(reviewer);
        d.setEmpId(empId);
        d.setCmpId("1001");
        d.setCoordLat(0d);
        d.setCoordLon(0d);
        d.setTotalMinutes(0);
        return d;
    }

    private static ListAdapter adapterOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with headers or footers wraps its adapter; the inner one holds the items.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static List<String> uids(ListView list) {
        List<String> uids = new ArrayList<>();
        ListAdapter adapter = adapterOf(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is expected to be a ZKApproval.
            uids.add(((ZKApproval) adapter.getItem(i)).getUid());
        }
        return uids;
    }

    private static View rowOf(ListView list, String uid) {
        // Builds a fresh row view at the uid's current position, so it reflects the adapter as it
        // is now.
        return adapterOf(list).getView(uids(list).indexOf(uid), null, list);
    }

    private static String stateOf(ListView list, String uid) {
        return ((TextView) rowOf(list, uid).findViewById(R.id.state_text)).getText().toString();
    }

    /** A finger's tap on a view. */
    private static void touch(View view) {
        // The up follows the down 50 ms later at the same point, which the view sees as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The device's geocoder, knowing a few places of the company's city. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address place : new Address[]{
                    place("Harbour Road Office", "Futian", "Harbour Road", 22.5431, 114.0579),
                    place("Harbour City", "Nanshan", "Wanghai Road", 22.4866, 113.9138),
                    place("North Station", "Longhua", "Minzhi Avenue", 22.6094, 114.0292)}) {
                // A case-insensitive substring match on the feature name, capped at maxResults:
                // harbour finds Harbour Road Office and Harbour City, north finds North Station.
                // The listener gets the list even when it is empty.
                if (place.getFeatureName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))
                        && found.size() < maxResults) {
                    found.add(place);
                }
            }
            listener.onGeocode(found);
        }

        private static Address place(String name, String district, String street, double lat, double lng) {
            // Every place is in Shenzhen, Guangdong; only the name, district, street and
            // coordinates differ.
            Address a = new Address(Locale.US);
            a.setFeatureName(name);
            a.setAdminArea("Guangdong");
            a.setLocality("Shenzhen");
            a.setSubLocality(district);
            a.setThoroughfare(street);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }
    }

    /** The started screen, built with the intent the caller started it with. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Consumes the next started intent, so each call checks the screen started after the one
        // the previous call took.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a picker from a row of the form, picks the row showing label, and hands the result back. */
    private static void choose(Activity form, int row, Class<? extends Activity> picker, int list, String label) {
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, asked.intent).setup().get();
        ListView listView = screen.findViewById(list);
        Await.until(() -> listView.getAdapter() != null);
        int position = -1;
        // Scans every row and keeps the last one holding a TextView with exactly this label.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View rowView = listView.getAdapter().getView(i, null, listView);
            if (contains(rowView, label)) {
                position = i;
            }
        }
        assertTrue(label, position >= 0);
        View rowView = listView.getAdapter().getView(position, null, listView);
        // Clicking the row is expected to finish the picker; its result code and intent are then
        // handed to the form by hand, since Robolectric does not deliver results itself.
        listView.performItemClick(rowView, position, position);
        assertTrue(screen.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static boolean contains(View view, String label) {
        // A TextView, including a subclass such as a Button, matches only on exactly equal text;
        // groups are searched depth first.
        if (view instanceof TextView) {
            return label.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags a wheel by a number of items (up: later items) and lets go, as a finger does. */
    private static void spin(WheelView wheel, int items) {
        // One item's height is 18 sp in pixels times 2.2, cut to an int; at a scale of 1 that is
        // 39 px, so spin(wheel, 2) drags 78 px up and spin(wheel, -1) drags 39 px down.
        int itemHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                wheel.getResources().getDisplayMetrics()) * 2.2f);
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        // A down at y 1000, a move half a second later, and an up at the same point a second after
        // that.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - items * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, y - items * itemHeight, 0));
    }

    /** today plus days, at hour:00 */
    private static long at(int days, int hour) {
        // Uses the default time zone; at(-1, 18) is yesterday at 18:00:00.000, and at(0, 18) is
        // today at the same hour.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Waits for the message dialog and returns its text. */
    private static String awaitDialog() {
        // Only a showing dialog that has the message view counts, so other dialogs on screen do
        // not end the wait.
        Await.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(com.quanetia.android.R.id.dialog_message) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_message))
                .getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string from the application's resources.
     */
    private String str(int id) {
        return mApp.getString(id);
    }
}
