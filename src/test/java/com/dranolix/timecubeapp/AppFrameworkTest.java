package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogCallback;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.library.autoupdate.ZKMobilUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Session;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AppFrameworkTest {

    /** A screen whose dialog buttons are routed to it. */
    public static class Host extends Activity {
        final StringBuilder mClicks = new StringBuilder();
        Object mRightTag;

        public void onClick(View v) {
            mClicks.append("click:").append(getResources().getResourceEntryName(v.getId())).append(' ');
            mRightTag = v.getTag();
        }

        public void onDialogClick(View v) {
            mClicks.append("dialog:").append(getResources().getResourceEntryName(v.getId())).append(' ');
        }
    }

    @Test
    public void applicationStartsWithPushClientAndUpdateCheckOnTheServer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TimecubeApplication);
        assertNotNull(ZKMessagePushAPI.getClientId());
        assertEquals(TestServer.get().url() + "m/apiv1/app/update", ZKMobilUpdate.VER_POST_URL);
    }

    @Test
    public void userServiceLogsInAndFillsTheSession() {
        Session.login("13800000001", "Admin12345");
        assertEquals("1001", UserService.companyId);
        assertEquals("2001", UserService.empId);
        assertTrue(UserService.isAdmin);
        assertEquals(UserService.ROLE_REVIEWER_ID, UserService.roleReviewerId);
        assertEquals(22.5431, UserService.companyLat, 1e-6);
    }

    private static DialogInfo info(int style) {
        DialogInfo info = new DialogInfo();
        info.setmDialogMessage("message");
        info.setmSingleText("ok");
        info.setmLeftText("no");
        info.setmRightText("yes");
        info.setmTag("dialog_gps");
        info.setmDialogStyle(style);
        return info;
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void dialogButtonsReachTheHostByStyle() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ZKCustomDialogUtils.show(host, info(1));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left).getVisibility());
        click(R.id.dialog_button_single);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ZKCustomDialogUtils.show(host, info(2));
        click(R.id.dialog_button_right);
        assertEquals("dialog_gps", host.mRightTag);

        ZKCustomDialogUtils.show(host, info(1), 3);
        click(R.id.dialog_button_left);

        ZKCustomDialogUtils.show(host, info(4), 4);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("secret");
        click(R.id.dialog_button_right);
        assertEquals("secret", ((EditText) host.mRightTag).getText().toString());
        assertEquals("click:dialog_button_single click:dialog_button_right dialog:dialog_button_left "
                + "click:dialog_button_right ", host.mClicks.toString());

        final boolean[] single = new boolean[1];
        ZKCustomDialogUtils.show(host, info(1), new DialogCallback() {
            @Override
            public void onSingle() {
                super.onSingle();
                single[0] = true;
            }
        });
        click(R.id.dialog_button_single);
        assertTrue(single[0]);
        assertEquals("click:dialog_button_single click:dialog_button_right dialog:dialog_button_left "
                + "click:dialog_button_right ", host.mClicks.toString());
    }

    @Test
    public void inputRulesForAccountsAndPasswords() {
        assertTrue(ZKTools.isPhoneNum("13800000001"));
        assertFalse(ZKTools.isPhoneNum("1380000000"));
        assertFalse(ZKTools.isPhoneNum("2380000000a"));
        assertTrue(ZKTools.isEmail("li.ming@example.com"));
        assertFalse(ZKTools.isEmail("li.ming@example"));
        assertTrue(ZKTools.checkIfEmail("a@b"));
        assertFalse(ZKTools.checkIfEmail("13800000001"));
        assertTrue(ZKTools.isPasswordValid("12345678"));
        assertFalse(ZKTools.isPasswordValid("1234567"));
        assertFalse(ZKTools.isPasswordValid("123456789012345678901"));
        assertTrue(ZKTools.checkStringEmpty(null));
        assertTrue(ZKTools.checkStringEmpty("  "));
    }
}
