/*
 * Robolectric tests of the first screens of the app: the first-run guide after the splash screen,
 * the quick-start guide opened from log-in, and the log-in with a stored account at the splash
 * screen. Each test seeds or clears stored preferences and permissions, builds the splash, startup
 * or guide screen, and advances the main looper where the splash screen waits before moving on.
 * Pages of a guide are left by dragPastLastPage, which sends a real drag of touch events past the
 * last page. The auto-login test checks the UserService statics and, for a changed password, the
 * server's message and the log-in screen that follows.
 */
package com.dranolix.timecubeapp.start;

import static com.dranolix.timecubeapp.start.Screens.click;
import static com.dranolix.timecubeapp.start.Screens.closeDialog;
import static com.dranolix.timecubeapp.start.Screens.dialogMessage;
import static com.dranolix.timecubeapp.start.Screens.next;
import static com.dranolix.timecubeapp.start.Screens.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.GuideActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SplashActivity;
import com.dranolix.timecubeapp.StartupActivity;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.TestServer;

/** First run and the guide, the quick-start guide, auto-login at the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context, used to read and seed stored preferences.
     */
    private Context mContext;

    @Before
    public void setUp() {
        TestServer.get();
        mContext = RuntimeEnvironment.getApplication();
        Screens.forgetDialog();
    }

    /** Drags the pager's last page further left, as a finger does. */
    private static void dragPastLastPage(ViewPager pager) {
        // Jumps to the last page without animation, so the drag starts there at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Every event time is derived from this one start time, so the drag lasts 200 ms in total.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The finger goes down at x = 200, half-way down the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        // Nine moves to the left, from x = 180 to x = 20 in steps of 20, timed 20 ms apart: x =
        // 180 at t+20 and x = 20 at t+180.
        for (int x = 180; x >= 20; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger is lifted at x = 20 at t+200, after 180 pixels of leftward drag in all.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, y, 0));
    }

    @Test
    public void firstRunShowsTheGuideThenLoginAndLaterStartsSkipIt() {
        // Granted before the splash screen is built, so the first run shows no permission request.
        Screens.grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        StartupActivity startup = next(StartupActivity.class);
        ViewPager pager = (ViewPager) startup.findViewById(R.id.view_pager);
        // Five pages, with one indicator dot each.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) startup.findViewById(R.id.startup_point)).getChildCount());

        dragPastLastPage(pager);
        nextIntent(LoginActivity.class);
        assertTrue(startup.isFinishing());
        // The flag kept after the guide, which makes later starts skip it.
        assertTrue(SharePreferencesManager.getBooleanExtra(mContext, "is_startup", false));

        // the next start: no guide, and with no stored account the log-in screen after the splash
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once: the splash screen waits before moving on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Moves the main looper's clock on by three seconds, so the splash screen's delayed step
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        nextIntent(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void quickStartGuideOpensFromLoginAndClosesPastItsLastPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.quick_start_button);
        GuideActivity guide = next(GuideActivity.class);
        // The quick-start guide has six pages and six dots, one more than the first-run guide.
        assertEquals(6, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(6, ((LinearLayout) guide.findViewById(R.id.guide_point)).getChildCount());

        dragPastLastPage((ViewPager) guide.findViewById(R.id.view_pager));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storedAccountLogsInAtTheSplashEvenWhenPermissionsAreRefused() {
        // Seeds what a past run leaves behind: the guide seen, and an account with its password.
        SharePreferencesManager.putExtra(mContext, "is_startup", true);
        SharePreferencesManager.putExtra(mContext, "ACCOUNT", "13800000003");
        SharePreferencesManager.putExtra(mContext, "PASSWORD", "User12345");
        // Cleared, so the value checked after the start can only come from this log-in.
        UserService.companyId = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No permissions were granted in this test, so the splash screen first starts the request
        // for them.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // the user refuses the permissions asked for: the start goes on
        splash.onRequestPermissionsResult(100, PermissionUtils.appPermission, new int[]{-1, -1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        nextIntent(MainActivityV2.class);
        assertEquals("1001", UserService.companyId);
        assertEquals("2003", UserService.empId);

        // a stored password that is no longer right: the server's message, then the log-in screen
        SharePreferencesManager.putExtra(mContext, "PASSWORD", "Changed123");
        // Granted this time, so no permission request comes before the log-in.
        Screens.grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("The password is wrong", dialogMessage());
        closeDialog();
        // After the dialog is closed, the log-in screen opens instead of the dashboard.
        nextIntent(LoginActivity.class);
    }
}
