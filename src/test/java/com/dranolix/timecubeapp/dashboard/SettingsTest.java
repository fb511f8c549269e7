/*
 * Drives the settings hub and its screens under Robolectric against the test server. Each test
 * creates or reuses an account, logs in through Session and reaches a screen with open(). That
 * helper clicks a row, checks which class the started intent targets and builds that screen from
 * the intent. Results of child screens go back to their caller through receiveResult. Server
 * effects are read from the record returned by Accounts.create, which reflects the server's
 * changes, or from TestServer state, and each test removes its accounts at the end.
 */
package com.dranolix.timecubeapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.timecube.meta.ZKLoginEntity;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.setting.AccountSafeActivity;
import com.dranolix.timecubeapp.activity.setting.AttNoticeActivity;
import com.dranolix.timecubeapp.activity.setting.ChangeGenderActivity;
import com.dranolix.timecubeapp.activity.setting.ChangePwdActivity;
import com.dranolix.timecubeapp.activity.setting.ModifyUserInfoActivity;
import com.dranolix.timecubeapp.activity.setting.RealeaseBindComponyActivity;
import com.dranolix.timecubeapp.activity.setting.RecommedCodeActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.setting.SystemSettingActivity;
import com.dranolix.timecubeapp.activity.setting.UserInfoActivity;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ServerState;
import testsupport.Accounts;
import testsupport.Await;
import testsupport.Session;
import testsupport.TestServer;
import testsupport.Touch;

/** The settings hub and its screens, each opened with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings hub, opened as the dashboard's menu opens it. */
    private static SettingsActivity settings() {
        // Built from an explicit intent for the hub, with no extras, so setup runs the full
        // activity lifecycle on it.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app(), SettingsActivity.class)).setup().get();
    }

    /** Clicks a row of a screen and opens the screen it starts with that intent. */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> screen) {
        // The click must start the expected screen next: another class fails the assertion and a
        // missing intent throws, and building from the captured intent hands the screen its
        // caller's extras.
        from.findViewById(rowId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutClosesEverythingAndEndsTheSession() {
        Accounts.create("13800000131", "Pass12345");
        Session.login("13800000131", "Pass12345");
        // Read before log-out so the test can check afterwards that the server dropped this
        // session.
        String sessionId = SharePreferencesManager.getStringExtra(app(), "sessionId", "");
        // from the dashboard's left menu (its last row)
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // Opens the left menu, then clicks position 10 with a view taken from the adapter, as a
        // tap on that row would.
        dashboard.findViewById(R.id.left_layout).performClick();
        ListView menu = (ListView) dashboard.findViewById(R.id.left_menu_listview);
        menu.performItemClick(menu.getAdapter().getView(10, null, menu), 10, 0);
        // Waits for the menu's click to start the settings hub, then builds the hub from that
        // intent.
        Await.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals(UserService.userName, text(settings, R.id.user_name));
        // With a null userAccount the suffix is empty and any text passes.
        assertTrue(text(settings, R.id.timecube_account).endsWith(UserService.userAccount == null ? "" : UserService.userAccount));

        settings.findViewById(R.id.logout_btn).performClick();
        // Log-out completes asynchronously; the hub finishing marks its end.
        Await.until(settings::isFinishing);
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The default "x" makes the check fail if the key is absent, so the stored password must
        // be present and empty.
        assertEquals("", SharePreferencesManager.getStringExtra(app(), "PASSWORD", "x"));
        // The server's session map must no longer hold the id read before log-out.
        assertFalse(TestServer.get().state.sessions.containsKey(sessionId));
        // Log-out also stops the location service that the dashboard started.
        assertEquals("com.dranolix.timecubeapp.services.LocService",
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        Accounts.remove("13800000131");
    }

    /**
     * Overwrites all three fields, taps the title bar's right text to submit and returns the
     * message of the dialog the screen shows.
     */
    private static String submitPassword(ChangePwdActivity screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pwd_edit)).setText(pwd);
        ((EditText) screen.findViewById(R.id.confirm_new_pwd_edit)).setText(confirm);
        Touch.tap(screen.findViewById(R.id.right_text));
        return Accounts.dialogMessage();
    }

    @Test
    public void changePasswordChecksItsInputThenLogsInAgainWithTheNewOne() {
        JSONObject user = Accounts.create("13800000132", "Pass12345");
        Session.login("13800000132", "Pass12345");
        AccountSafeActivity safe = open(settings(), R.id.account_safe_layout, AccountSafeActivity.class);
        ChangePwdActivity screen = open(safe, R.id.modify_pwd_layout, ChangePwdActivity.class);

        // Five rejected inputs follow: an empty old password, a new one too short, a wrong old
        // one, a new one equal to the old, and a confirmation that differs.
        assertEquals(screen.getString(R.string.prompt_old_pwd_required), submitPassword(screen, "", "Next12345", "Next12345"));
        assertEquals(screen.getString(R.string.prompt_pwd_num), submitPassword(screen, "Pass12345", "short", "short"));
        assertEquals(screen.getString(R.string.str_old_pwd_wrong), submitPassword(screen, "Wrong12345", "Next12345", "Next12345"));
        assertEquals(screen.getString(R.string.prompt_diff_pwd_required), submitPassword(screen, "Pass12345", "Pass12345", "Pass12345"));
        assertEquals(screen.getString(R.string.prompt_diff_new_pwd_required), submitPassword(screen, "Pass12345", "Next12345", "Next54321"));
        // None of them reached the server: the stored hash is still that of the first password.
        assertEquals(ServerState.md5("Pass12345"), user.getString("passwordMd5"));

        submitPassword(screen, "Pass12345", "Next12345", "Next12345");
        // The server's hash changes once the success dialog has appeared.
        Await.until(() -> screen.getString(R.string.modify_success).equals(Accounts.dialogMessage()));
        assertEquals(ServerState.md5("Next12345"), user.getString("passwordMd5"));
        // Confirming the dialog finishes the screen and returns the user to log-in.
        Accounts.clickDialog(R.id.dialog_button_single);
        Await.until(screen::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        final ZKResponseEntity<?>[] reply = new ZKResponseEntity<?>[1];
        // Logs in directly through UserService with the old password and keeps the reply, whose
        // code must be E1ASU206; Session.login with the new password must then give back the same
        // employee.
        UserService.getInstance().logIn("13800000132", "Pass12345", app(), ZKLoginEntity.class, (r, e) -> reply[0] = r);
        Await.until(() -> reply[0] != null);
        assertEquals("E1ASU206", reply[0].getCode());
        Session.login("13800000132", "Next12345");
        assertEquals(user.getString("empId"), UserService.empId);
        Accounts.remove("13800000132");
    }

    /** Drags a wheel down by one item and lets it settle (its scroll listener runs then). */
    private static void dragDownOneItem(View wheel) {
        long t = SystemClock.uptimeMillis();
        // The four moves add up to scaledDensity × 18 × 2.2 pixels; with scaledDensity 1 each step
        // is 9.9 px, 39.6 px in all.
        float step = wheel.getResources().getDisplayMetrics().scaledDensity * 18 * 2.2f / 4;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 4; i++) {
            // The first move and the release each go 10 px beyond the running step sum.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, MotionEvent.ACTION_MOVE, 10, 10 + step * i + (i == 1 ? 10 : 0), 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10 + step * 4 + 10, 0));
        // Two seconds of looper time let the wheel finish its scroll so its listener updates the
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void profileShowsTheServersAndSendsNameGenderBirthdayAndAvatar() throws Exception {
        JSONObject user = Accounts.create("13800000133", "Pass12345");
        Session.login("13800000133", "Pass12345");
        UserInfoActivity info = open(settings(), R.id.person_info_layout, UserInfoActivity.class);
        // Waits for the profile to load from the server: the name shown must equal the account's
        // name, and the seeded gender and birthday then show too.
        Await.until(() -> user.getString("name").equals(text(info, R.id.name_text)));
        assertEquals(info.getString(R.string.man), text(info, R.id.sex_text));
        assertEquals("1990-11-20", text(info, R.id.birthday_text));
        // No submit control is shown before any edit.
        assertEquals(View.GONE, info.findViewById(R.id.right_layout).getVisibility());

        // name: the submit of the name screen works only once the text is changed
        ModifyUserInfoActivity name = open(info, R.id.user_name_layout, ModifyUserInfoActivity.class);
        assertFalse(name.findViewById(R.id.right_layout).isClickable());
        ((EditText) name.findViewById(R.id.modify_edit)).setText("");
        // An emptied field leaves submit unclickable, and a tap does not finish the screen.
        assertFalse(name.findViewById(R.id.right_layout).isClickable());
        Touch.tap(name.findViewById(R.id.right_text));
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.modify_edit)).setText("Zhou Qi");
        assertTrue(name.findViewById(R.id.right_layout).isClickable());
        Touch.tap(name.findViewById(R.id.right_text));
        ShadowActivity nameShadow = shadowOf(name);
        // Robolectric does not pass results between separately built activities, so the name
        // screen's result code and intent reach the profile by hand.
        shadowOf(info).receiveResult(new Intent(info, ModifyUserInfoActivity.class), nameShadow.getResultCode(), nameShadow.getResultIntent());
        assertEquals("Zhou Qi", text(info, R.id.name_text));

        ChangeGenderActivity gender = open(info, R.id.user_sex_layout, ChangeGenderActivity.class);
        gender.findViewById(R.id.woman_btn).performClick();
        // The gender screen's result is handed back the same way.
        shadowOf(info).receiveResult(new Intent(info, ChangeGenderActivity.class), shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals(info.getString(R.string.woman), text(info, R.id.sex_text));

        info.findViewById(R.id.user_birthday_layout).performClick();
        // Dragging the year wheel down by one item moves the year back by one: 1990-11-20 becomes
        // 1989-11-20.
        dragDownOneItem(info.findViewById(R.id.request_begin_year_wheelview));
        assertEquals("1989-11-20", text(info, R.id.birthday_text));

        // Submits all three edits at once; the server record then holds the new name, gender value
        // 2 for the woman choice and the new birthday.
        Touch.tap(info.findViewById(R.id.right_text));
        Await.until(() -> info.getString(R.string.submit_success).equals(Accounts.dialogMessage()));
        assertEquals("Zhou Qi", user.getString("name"));
        assertEquals(2, user.getIntValue("gender"));
        assertEquals("1989-11-20", user.getString("birthday"));

        // avatar from the album: pick, crop (the crop writes the file it is asked for), upload
        info.findViewById(R.id.user_avatar_layout).performClick();
        // The dialog's tv_content2 entry starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // Answers the picker with a media content URI, and the screen starts a crop request next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop intent names its output file in the "output" extra; nothing runs the crop, so
        // the test writes a few bytes there itself before returning OK.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits until the upload has set a non-empty portrait URL on the server and the app holds
        // the same value; that URL must lie under the server's files/ path.
        Await.until(() -> !user.getString("headPortrait").isEmpty() && user.getString("headPortrait").equals(UserService.headPortrait));
        assertTrue(user.getString("headPortrait").startsWith(TestServer.get().url() + "files/"));
        Accounts.remove("13800000133");
    }

    @Test
    public void unbindCompanyAsksForThePassword() {
        JSONObject user = Accounts.create("13800000134", "Pass12345");
        Session.login("13800000134", "Pass12345");
        // as the log-in screen keeps it from the company info
        UserService.creatorJobNumber = TestServer.get().state.company.getString("creatorJobNumber");
        RealeaseBindComponyActivity screen = open(settings(), R.id.bind_compony_layout, RealeaseBindComponyActivity.class);
        assertEquals(UserService.companyName, text(screen, R.id.cmp_name));
        // The seeded account shows company id 1001 and employee id 0001.
        assertEquals("1001", text(screen, R.id.cmp_id));
        assertEquals("0001", text(screen, R.id.emp_id));

        screen.findViewById(R.id.release_bind_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("Wrong12345");
        Accounts.clickDialog(R.id.dialog_button_right);
        // With a wrong password the screen shows the server's message, and the account keeps its
        // company.
        assertEquals("Wrong password", Accounts.dialogMessage());
        assertEquals("1001", user.getString("cmpId"));
        // Closes the error dialog before trying again.
        Accounts.clickDialog(R.id.dialog_button_single);

        screen.findViewById(R.id.release_bind_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("Pass12345");
        Accounts.clickDialog(R.id.dialog_button_right);
        // The right password removes cmpId from the server record, and the screen then sends the
        // user to log-in.
        Await.until(() -> !user.containsKey("cmpId"));
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Accounts.remove("13800000134");
    }

    @Test
    public void inviteCodeCountsTheInvitedAndSharesTheLink() {
        Accounts.create("13800000135", "Pass12345");
        // Two accounts are marked as invited by the first; the invite screen's count must start
        // with "2 ".
        Accounts.create("13800000136", "Pass12345").put("invitedBy", "13800000135");
        Accounts.create("13800000137", "Pass12345").put("invitedBy", "13800000135");
        Session.login("13800000135", "Pass12345");
        RecommedCodeActivity screen = open(settings(), R.id.recommend_code_layout, RecommedCodeActivity.class);
        assertEquals("13800000135", text(screen, R.id.tv_acount));
        Await.until(() -> text(screen, R.id.tv_recommed_count).startsWith("2 "));

        screen.findViewById(R.id.btn_share).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The share button starts a chooser whose wrapped intent carries the text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("13800000135"));
        // The link ends with the server URL's share.html and an invite code, which is the account
        // number Base64-encoded without line breaks.
        assertTrue(shared, shared.endsWith(TestServer.get().url() + "share.html?invitCode="
                + Base64.encodeToString("13800000135".getBytes(), Base64.NO_WRAP)));
        for (String phone : new String[]{"13800000135", "13800000136", "13800000137"}) {
            Accounts.remove(phone);
        }
    }

    @Test
    public void systemSettingsShowTheVersionAndNoticesTheirSwitches() {
        Session.login("13800000003", "User12345");
        SettingsActivity settings = settings();
        SystemSettingActivity system = open(settings, R.id.sys_settings_layout, SystemSettingActivity.class);
        // The about text is the dash_about string followed by the version in brackets.
        assertEquals(system.getString(R.string.dash_about) + "(version 1.0 build 1)", text(system, R.id.system_setting_about_text));
        // Both screens open from the same hub instance, and each open() call consumes one started
        // intent.
        AttNoticeActivity notice = open(settings, R.id.att_notice_layout, AttNoticeActivity.class);
        assertNotNull(notice.findViewById(R.id.sound_toggle));
    }
}
