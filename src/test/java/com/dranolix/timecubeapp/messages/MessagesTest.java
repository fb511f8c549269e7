/*
 * Robolectric tests cover pushed approval messages, the feature vote, rebinding an account to a
 * company at startup, and face registration and comparison, all against a stub server. dropSession
 * runs both before and after each test, resetting the database so stored messages don't carry
 * over. Pushes are simulated by deliver, which binds the alias, registers a counting receiver and
 * hands each message queued for that alias on the stub to the push client. startApp relaunches the
 * splash screen and returns the screen it starts. Asynchronous service calls write into array
 * slots and then wait on a done flag.
 */
package com.dranolix.timecubeapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BindComponyActivity;
import com.dranolix.timecubeapp.ComingFeatureActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SplashActivity;
import com.dranolix.timecubeapp.activity.approval.RequestHistoryActivity;
import com.dranolix.timecubeapp.activity.approval.WaitOrRecordReviewActivity;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.message.RequestAndReviewActivity;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.ComponyService;
import com.dranolix.timecubeapp.services.FaceAuthenService;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.PermissionUtils;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubserver.PushMessages;
import testsupport.Accounts;
import testsupport.Await;
import testsupport.Database;
import testsupport.Session;
import testsupport.TestServer;

/** Pushed approval messages, new features, binding to a company, face calls. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Push aliases: 9001 is the admin's and 9002 the employee's.
     */
    private static final String ADMIN_CUBE_ID = "9001";
    private static final String EMPLOYEE_CUBE_ID = "9002";
    private Context mContext;
    /**
     * Incremented once for each broadcast on Config.MESSAGE_FILTER that a receiver registered in
     * deliver gets; each test starts from zero on its own instance.
     */
    private int mNotified;

    @Before
    @After
    public void dropSession() throws Exception {
        Database.reset();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** A submitted leave reaches the reviewer by push: stored, counted unread, listed; opening it marks it read. */
    @Test
    public void pushedApprovalMessageIsStoredCountedListedAndRead() {
        PushMessages push = TestServer.get().area(PushMessages.class);
        // Drains anything already queued for the admin alias, so the later delivery counts only
        // this leave's message.
        push.take(ADMIN_CUBE_ID);
        Session.login("13800000002", "User12345");
        submitLeave();

        Session.login("13800000001", "Admin12345");
        // Exactly one message is delivered, and it produces one notice broadcast.
        assertEquals(1, deliver(push, ADMIN_CUBE_ID));
        assertEquals(1, mNotified);

        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        ListView categories = (ListView) center.get().findViewById(R.id.message_center_listview);
        // Category row 3 shows an unread count of "1"; clicking it opens the request-and-review
        // list.
        assertEquals("1", unreadShown(categories, 3));
        categories.performItemClick(null, 3, 3);
        Intent opened = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(RequestAndReviewActivity.class.getName(), opened.getComponent().getClassName());

        RequestAndReviewActivity list = Robolectric.buildActivity(RequestAndReviewActivity.class, opened).setup().get();
        assertEquals(1, list.mList.size());
        Message message = list.mList.get(0);
        assertEquals("Wang Fang", message.getFromName());
        // The new request arrives unreviewed (status 0) with message code 3001.
        assertEquals(Integer.valueOf(0), message.getApproveStatus());
        assertEquals(Integer.valueOf(3001), message.getMsgCode());
        // the header row of the refreshable list comes first
        list.mMessageListView.performItemClick(null, 1, 0);
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(WaitOrRecordReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen is opened with type 0.
        assertEquals(0, review.getIntExtra("type", -1));

        // Pausing and resuming reloads the counts: the badge is hidden, and the stored count for
        // this alias over codes 3000 to 3999, with the other filters as passed, is zero.
        center.pause().resume();
        assertNull(unreadShown(categories, 3));
        assertEquals(0L, (long) ZKMessagePushAPI.queryMessageListCount(UserService.companyId, ADMIN_CUBE_ID,
                3000, 3999, 0, null, null));
    }

    /** The review reaches the applicant, whose message opens the request history, not the review. */
    @Test
    public void reviewedRequestReachesTheApplicant() throws Exception {
        PushMessages push = TestServer.get().area(PushMessages.class);
        // Drains the employee alias so only the review's message is delivered.
        push.take(EMPLOYEE_CUBE_ID);
        Session.login("13800000002", "User12345");
        String uid = submitLeave();
        Session.login("13800000001", "Admin12345");
        final Object[] result = new Object[2];
        // The admin denies the request; the callback stores any error and then sets the done flag.
        RequestService.getInstance().reviewApplication(mContext, UserService.companyId, uid, 1, RequestService.REVIEW_DENY,
                (params, e) -> {
                    result[0] = e;
                    result[1] = Boolean.TRUE;
                });
        Await.until(() -> result[1] != null);
        assertNull(result[0]);

        Session.login("13800000002", "User12345");
        assertEquals(1, deliver(push, EMPLOYEE_CUBE_ID));
        RequestAndReviewActivity list = Robolectric.buildActivity(RequestAndReviewActivity.class).setup().get();
        assertEquals(1, list.mList.size());
        assertEquals("Li Ming", list.mList.get(0).getFromName());
        // The applicant's message comes from the admin with status 2 after the deny, and opening
        // it starts the request history instead of a review.
        assertEquals(Integer.valueOf(2), list.mList.get(0).getApproveStatus());
        list.mMessageListView.performItemClick(null, 1, 0);
        assertEquals(RequestHistoryActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new features are listed; a vote is counted once. */
    @Test
    public void newFeaturesListedAndAVoteCounted() {
        Session.login("13800000003", "User12345");
        ComingFeatureActivity activity = Robolectric.buildActivity(ComingFeatureActivity.class).setup().get();
        ListView features = (ListView) activity.findViewById(R.id.feature_listview);
        // The features load asynchronously; the wait ends when both rows are there.
        Await.until(() -> features.getAdapter().getCount() == 2);
        View row = features.getAdapter().getView(0, null, features);
        assertEquals("Shift scheduling", ((TextView) row.findViewById(R.id.feature_name)).getText().toString());
        String before = ((TextView) row.findViewById(R.id.feature_supports)).getText().toString();
        // The support text starts with the vote count followed by a space, so the first token is
        // that count.
        int votes = Integer.parseInt(before.split(" ")[0]);
        Button vote = (Button) row.findViewById(R.id.feature_vote_btn);
        assertTrue(vote.isEnabled());

        vote.performClick();
        // The re-read row must show one more vote, and its vote button is disabled after voting.
        Await.until(() -> ((TextView) features.getAdapter().getView(0, null, features)
                .findViewById(R.id.feature_supports)).getText().toString().startsWith((votes + 1) + " "));
        assertFalse(features.getAdapter().getView(0, null, features).findViewById(R.id.feature_vote_btn).isEnabled());
    }

    /** An account that has left its company is sent to the bind page at the start; once bound, the start reaches the dashboard. */
    @Test
    public void accountThatLeftItsCompanyBindsAgainFromTheStart() throws Exception {
        String phone = "13800000071";
        // A throwaway account, removed in finally whatever the outcome.
        JSONObject user = Accounts.create(phone, "User12345");
        try {
            // the employee leaves the company (Settings), the stored log-in stays
            Session.login(phone, "User12345");
            final Object[] left = new Object[1];
            // The callback stores "left" on success and the error otherwise, so the wait ends in
            // either case.
            ComponyService.getInstance().terminateRelationship(mContext, UserService.timeCubeUserId, UserService.companyId,
                    (head, list, e) -> left[0] = e == null ? "left" : e);
            Await.until(() -> left[0] != null);
            assertEquals("left", left[0]);

            // startApp checks that the relaunch leads to the bind screen while the stored log-in
            // remains.
            BindComponyActivity activity = Robolectric.buildActivity(BindComponyActivity.class,
                    startApp(BindComponyActivity.class)).setup().get();
            EditText cmpId = (EditText) activity.findViewById(R.id.bind_cmp_id);
            EditText jobNumber = (EditText) activity.findViewById(R.id.bind_job_number);
            View bind = activity.findViewById(R.id.bind_compony_btn);

            // the company number is a number, and the job number is given
            cmpId.setText("10x1");
            jobNumber.setText("0071");
            bind.performClick();
            // "10x1" is refused with the input prompt, checked right after the click without
            // waiting.
            assertEquals(activity.getString(R.string.prompt_bind_compony_input), Accounts.dialogMessage());
            // an unknown company is refused by the server
            cmpId.setText("9999");
            bind.performClick();
            // An unknown company is refused by the server with its message, and the account's
            // cmpId stays null.
            Await.until(() -> "company does not exist".equals(Accounts.dialogMessage()));
            assertNull(user.getString("cmpId"));

            cmpId.setText("1001");
            bind.performClick();
            // A valid company finishes the screen, which then starts the package's launch
            // component again.
            Await.until(activity::isFinishing);
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()).getComponent(),
                    restart.getComponent());
            // Relaunching now reaches the dashboard, with the session's company id, company name
            // and the account's job number updated.
            startApp(MainActivityV2.class);
            assertEquals("1001", UserService.companyId);
            assertEquals(TestServer.get().state.company.getString("cmpName"), UserService.companyName);
            assertEquals("0071", user.getString("jobNumber"));
        } finally {
            Accounts.remove(phone);
        }
    }

    /** The launcher started again with the stored log-in; the screen it opens, which must be of this type. */
    private Intent startApp(Class<?> next) {
        // The startup flag is set and the app's permissions are granted so the splash moves on.
        SharePreferencesManager.putExtra(mContext, "is_startup", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.appPermission);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of looper time run any delayed navigation posted by the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the started intent, so each call to startApp checks only
        // its own launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A face registered, then compared: the same picture passes, another does not, an unknown face is refused. */
    @Test
    public void faceRegisteredAndCompared() throws Exception {
        Session.login("13800000001", "Admin12345");
        // Two different byte arrays stand for two pictures.
        String face = Base64.encodeToString(new byte[]{1, 2, 3, 4, 5}, Base64.DEFAULT);
        String other = Base64.encodeToString(new byte[]{5, 4, 3, 2, 1}, Base64.DEFAULT);

        Object[] registered = faceCall(cb -> FaceAuthenService.getInstance().registerCustom(mContext, 7, "Li Ming", face, cb));
        // The uid of the first returned record becomes the custom id used for comparison.
        int customId = Integer.parseInt(((ZKApproval) ((List<?>) registered[0]).get(0)).getUid());

        // The same picture under key 7 gives status 1, the other picture gives status 2, and key 8
        // gives no list and the error "no such face".
        Object[] same = faceCall(cb -> FaceAuthenService.getInstance().compare2Faces1to1(mContext, "key", 7, customId, face, 1, cb));
        assertEquals(1, ((ZKApproval) ((List<?>) same[0]).get(0)).getApproveStatus());
        Object[] different = faceCall(cb -> FaceAuthenService.getInstance().compare2Faces1to1(mContext, "key", 7, customId, other, 1, cb));
        assertEquals(2, ((ZKApproval) ((List<?>) different[0]).get(0)).getApproveStatus());
        Object[] unknown = faceCall(cb -> FaceAuthenService.getInstance().compare2Faces1to1(mContext, "key", 8, customId, face, 1, cb));
        assertNull(unknown[0]);
        assertEquals("no such face", ((IZKException) unknown[1]).getMessage());
    }

    // ---- helpers

    /** leave asked by the logged-in employee, reviewed by the admin (2001); its uid */
    private String submitLeave() {
        final Object[] result = new Object[2];
        try {
            // The leave starts one day from now and lasts one hour; checked exceptions from the
            // call fail the test as an AssertionError.
            long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
            RequestService.getInstance().askForLeave(mContext, UserService.empId, "2001", UserService.companyId,
                    start, start + 3600 * 1000L, "Family matters", "1", (params, e) -> {
                        result[0] = e;
                        result[1] = Boolean.TRUE;
                    });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Await.until(() -> result[1] != null);
        assertNull(result[0]);
        List<JSONObject> requests = TestServer.get().area(stubserver.RequestEndpoints.class).requests;
        // The stub keeps requests in order, so the last one's uid is this leave's.
        return requests.get(requests.size() - 1).getString("uid");
    }

    /**
     * What the push service does for the logged-in user: the messages waiting on the server for
     * this alias, delivered to the app through the push client. Counts the dashboard notices.
     */
    private int deliver(PushMessages push, String alias) {
        // A new receiver is registered on every call, so mNotified counts the broadcasts each
        // registered receiver gets.
        ZKMessagePushAPI.bindAlias(alias);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNotified++;
            }
        }, new IntentFilter(Config.MESSAGE_FILTER));
        // take drains the alias's queue, so the same message is not delivered twice.
        List<String> messages = push.take(alias);
        for (String message : messages) {
            // The push client must accept each message as UTF-8 bytes.
            assertTrue(PushManager.getInstance().deliver(mContext, alias, message.getBytes(StandardCharsets.UTF_8)));
        }
        // Idling lets broadcasts posted during delivery reach the receiver before the count is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return messages.size();
    }

    /** the unread count a category row shows, null when hidden */
    private static String unreadShown(ListView categories, int type) {
        // The row index equals the category type, so getView(type) yields that category's row.
        TextView count = (TextView) categories.getAdapter().getView(type, null, categories).findViewById(R.id.message_center_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /**
     * A callback-taking call that may throw checked exceptions, so service calls fit in one
     * lambda.
     */
    private interface FaceCall {
        void run(com.dranolix.android.api.callback.QueryListCallback<ZKApproval> callback) throws Exception;
    }

    /** {results, error} of one face call */
    private static Object[] faceCall(FaceCall call) throws Exception {
        // The third slot is the done flag, so a reply with both list and error null still ends the
        // wait.
        final Object[] result = new Object[3];
        call.run((head, list, e) -> {
            result[0] = list;
            result[1] = e;
            result[2] = Boolean.TRUE;
        });
        Await.until(() -> result[2] != null);
        return result;
    }
}
