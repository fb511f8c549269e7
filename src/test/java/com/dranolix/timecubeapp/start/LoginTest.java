/*
 * Robolectric tests that drive the log-in screen the way a user would, through the Screens
 * helpers, against the shared test server. setUp makes sure the server is there, drops any dialog
 * left by an earlier test and builds a fresh LoginActivity, so each test starts from an empty
 * log-in screen. Every test goes through signIn, then checks what came of it: the next screen
 * started, the static fields of UserService, what SharePreferencesManager kept, or the message of
 * the dialog shown.
 */
package com.dranolix.timecubeapp.start;

import static com.dranolix.timecubeapp.start.Screens.click;
import static com.dranolix.timecubeapp.start.Screens.closeDialog;
import static com.dranolix.timecubeapp.start.Screens.dialogMessage;
import static com.dranolix.timecubeapp.start.Screens.nextIntent;
import static com.dranolix.timecubeapp.start.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import testsupport.TestServer;

/** Log in from the log-in screen, and the checks it makes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The application context, used for stored preferences and for the system services that the
     * Wi-Fi test shapes.
     */
    private Context mContext;
    /**
     * A new log-in screen for each test, built in setUp.
     */
    private LoginActivity mLogin;

    @Before
    public void setUp() {
        // The returned server is not kept; the call comes first so the server is set up before the
        // activity is created.
        TestServer.get();
        mContext = RuntimeEnvironment.getApplication();
        // dialogMessage reads the latest dialog, so one left from an earlier test must be let go
        // before this screen can show its own.
        Screens.forgetDialog();
        mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are overwritten on each call, so a second sign-in in the same test carries
     * nothing over from the first.
     */
    private void signIn(String account, String password) {
        type(mLogin, R.id.phone, account);
        type(mLogin, R.id.password, password);
        click(mLogin, R.id.sign_in_button);
    }

    @Test
    public void logsInToTheDashboardAndKeepsTheAccount() {
        signIn("13800000001", "Admin12345");
        // nextIntent waits until a start is recorded and fails unless it is the dashboard.
        nextIntent(MainActivityV2.class);
        assertTrue(mLogin.isFinishing());
        assertEquals("Li Ming", UserService.userName);
        assertEquals("1001", UserService.companyId);
        assertEquals(UserService.ROLE_FIELD_ID, UserService.roleFieldId);
        // The account and password are kept so that the splash screen can log in with them on a
        // later start.
        assertEquals("13800000001", SharePreferencesManager.getAccount(mContext));
        assertEquals("Admin12345", SharePreferencesManager.getPwd(mContext));
        assertEquals("2001", SharePreferencesManager.getStringExtra(mContext, "empId", ""));
    }

    @Test
    public void eachBadInputIsRefusedWithItsMessage() {
        // Each refused try is followed by closeDialog, which presses the dialog's single button
        // before the next try.
        signIn("", "Admin12345");
        assertEquals(mLogin.getString(R.string.error_account_required), dialogMessage());
        closeDialog();
        signIn("13800000001", "");
        assertEquals(mLogin.getString(R.string.error_pwd_required), dialogMessage());
        closeDialog();
        // Seven digits, where the other accounts in these tests have eleven.
        signIn("1380000", "Admin12345");
        assertEquals(mLogin.getString(R.string.error_invalid_phone), dialogMessage());
        closeDialog();
        // a wrong password: the server's message, and the password field is emptied
        signIn("13800000001", "Wrong12345");
        assertEquals("The password is wrong", dialogMessage());
        assertEquals("", ((EditText) mLogin.findViewById(R.id.password)).getText().toString());
        closeDialog();
        signIn("13899999999", "Admin12345");
        assertEquals("The account does not exist", dialogMessage());
        // None of the five tries above started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void onTheDeviceWifiLoginOpensTheDashboardOnceWithoutLoggingIn() {
        // the phone is on the attendance device's Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, so that the screen reads the Wi-Fi
        // connection info set below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("MG-0001");
        shadowOf(wifi).setConnectionInfo(info);

        // The same valid account as the first test, so only the network differs.
        signIn("13800000001", "Admin12345");
        nextIntent(MainActivityV2.class);
        assertTrue(mLogin.isFinishing());
        // no log-in follows: no progress dialog, no second dashboard
        assertNull(ShadowDialog.getLatestDialog());
        // A second started dashboard would show here, since nextIntent consumed only the first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
