/*
 * Robolectric tests that walk the registration screens: a personal account by SMS code, a company
 * account on a web page with an agent code, an e-mail account by activation mail, and the
 * forgot-password and service-agreement pages. setUp takes the register part of the shared test
 * server, whose sms and mails maps hold the code or link sent to each phone or address, and the
 * tests read those maps in place of a real phone or inbox. Some tests start at LoginActivity and
 * follow each screen with next(...); others build a screen in the middle directly, with the extra
 * it reads ("phoneOrEmail" or "phone"). The flows that end at "go to log-in" check with
 * assertClosed that every registration screen is finishing, then use logInAgain to bring the kept
 * log-in screen back and sign in with the new account.
 */
package com.dranolix.timecubeapp.start;

import static com.dranolix.timecubeapp.start.Screens.click;
import static com.dranolix.timecubeapp.start.Screens.closeDialog;
import static com.dranolix.timecubeapp.start.Screens.dialogMessage;
import static com.dranolix.timecubeapp.start.Screens.http;
import static com.dranolix.timecubeapp.start.Screens.next;
import static com.dranolix.timecubeapp.start.Screens.nextIntent;
import static com.dranolix.timecubeapp.start.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.register.AccountTypeActivity;
import com.dranolix.timecubeapp.activity.register.ForgetPasswordActivity;
import com.dranolix.timecubeapp.activity.register.RegComAccountActivity;
import com.dranolix.timecubeapp.activity.register.RegisterActivity;
import com.dranolix.timecubeapp.activity.register.RegisterEmailActivateActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSmsActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSmsCaptchaActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSuccessActivity;
import com.dranolix.timecubeapp.activity.register.ServiceAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RegisterEndpoints;
import testsupport.Await;
import testsupport.TestServer;

/** Registering a personal, a company and an e-mail account; forgot password; the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Context mContext;
    /**
     * Holds the codes and mail links the server has sent, keyed by phone or address.
     */
    private RegisterEndpoints mServer;

    @Before
    public void setUp() {
        mServer = TestServer.get().area(RegisterEndpoints.class);
        mContext = RuntimeEnvironment.getApplication();
        Screens.forgetDialog();
    }

    /**
     * Reads the text shown in a TextView or EditText of the given screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the phone received, typed into the captcha screen. */
    private String typeSmsCode(RegisterSmsCaptchaActivity captcha, String phone) {
        // The screen asks the server for a code on its own, so the request may not have been
        // handled yet; this waits until a code is recorded for the phone.
        Await.until(() -> mServer.sms.containsKey(phone));
        type(captcha, R.id.smscaptcha_edit, mServer.sms.get(phone));
        // Returned so a caller can type a changed code, as the wrong-code check does.
        return mServer.sms.get(phone);
    }

    /** "Go to log-in" leaves the log-in screen on top: every registration screen is closed. */
    private static void assertClosed(Activity... screens) {
        for (Activity screen : screens) {
            // The message is the screen's class name, so a failure names the screen left open.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /** Back on the log-in screen: the new account is filled in, and it logs in (it has no company yet). */
    private void logInAgain(ActivityController<LoginActivity> login, String account, String password) {
        // Runs the kept log-in screen through stop and restart to resume, as when the user comes
        // back to it from the screens above; the filled-in account is read after this.
        login.pause().stop().restart().start().resume();
        assertEquals(account, text(login.get(), R.id.phone));
        type(login.get(), R.id.password, password);
        click(login.get(), R.id.sign_in_button);
        // Logging in gets as far as the no-company message, which shows the server accepted the
        // new account and password.
        assertEquals(login.get().getString(R.string.str_unbind_company), dialogMessage());
    }

    @Test
    public void personalAccountIsRegisteredBySmsAndLogsIn() {
        String phone = "13900000011";
        // Kept as a controller, not as an activity, so logInAgain can later restart it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.register_button);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.phoneoremail_edit, phone);
        click(register, R.id.phoneoremail_btn);
        AccountTypeActivity accountType = next(AccountTypeActivity.class);
        assertEquals(phone, text(accountType, R.id.phoneNumber));
        click(accountType, R.id.createPersonalAccount);
        RegisterSmsCaptchaActivity captcha = next(RegisterSmsCaptchaActivity.class);
        // The agent code field is hidden for a personal account; the company test checks it is
        // shown.
        assertEquals(View.GONE, captcha.findViewById(R.id.agentcod_edit).getVisibility());
        typeSmsCode(captcha, phone);
        click(captcha, R.id.smscaptcha_btn);
        RegisterSmsActivity password = next(RegisterSmsActivity.class);
        // On this screen the field with id phone takes the password and the field with id password
        // its confirmation.
        type(password, R.id.phone, "Secret123");
        type(password, R.id.password, "Secret123");
        // The sign-up button stays disabled until the agreement is checked.
        click(password, R.id.agreement_checkbox);
        click(password, R.id.sign_up_button);
        RegisterSuccessActivity success = next(RegisterSuccessActivity.class);
        click(success, R.id.go_login_btn);
        // The log-in screen is not in the list: it is the screen left on top.
        assertClosed(register, accountType, captcha, password, success);
        logInAgain(login, phone, "Secret123");
    }

    @Test
    public void registrationRefusesKnownAccountsWrongCodesAndBadPasswords() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Seven digits: too short to be a phone number, so the button stays disabled.
        type(register, R.id.phoneoremail_edit, "1390000");
        assertFalse(register.findViewById(R.id.phoneoremail_btn).isEnabled());
        // Not an e-mail address the screen accepts either, so the button is still disabled.
        type(register, R.id.phoneoremail_edit, "someone@example");
        assertFalse(register.findViewById(R.id.phoneoremail_btn).isEnabled());
        // an account that exists: offered to log in with it
        type(register, R.id.phoneoremail_edit, "13800000002");
        click(register, R.id.phoneoremail_btn);
        assertEquals(register.getString(R.string.prompt_phone_exist), dialogMessage());
        // The right-hand button takes the offer to log in: the register screen closes and the
        // account is kept for the log-in screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        assertTrue(register.isFinishing());
        assertEquals("13800000002", SharePreferencesManager.getAccount(mContext));

        // a wrong SMS code
        String phone = "13900000013";
        RegisterSmsCaptchaActivity captcha = Robolectric.buildActivity(RegisterSmsCaptchaActivity.class,
                new Intent(mContext, RegisterSmsCaptchaActivity.class).putExtra("phoneOrEmail", phone)).setup().get();
        String code = typeSmsCode(captcha, phone);
        // Drops the first character and appends a digit that differs from it, so the code keeps
        // its length and never equals the real one; "123456" becomes "234569", and "987654"
        // becomes "876540".
        type(captcha, R.id.smscaptcha_edit, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        click(captcha, R.id.smscaptcha_btn);
        assertEquals("The verification code is wrong", dialogMessage());
        closeDialog();

        // the password and its confirmation
        RegisterSmsActivity password = Robolectric.buildActivity(RegisterSmsActivity.class,
                new Intent(mContext, RegisterSmsActivity.class).putExtra("phone", phone)).setup().get();
        // Disabled before the agreement box is checked.
        assertFalse(password.findViewById(R.id.sign_up_button).isEnabled());
        click(password, R.id.agreement_checkbox);
        // Both entries are the same, so the only thing wrong is the password itself.
        type(password, R.id.phone, "short");
        type(password, R.id.password, "short");
        click(password, R.id.sign_up_button);
        assertEquals(password.getString(R.string.prompt_pwd_num), dialogMessage());
        closeDialog();
        // Two different passwords, each acceptable on its own, so the refusal is about their not
        // matching.
        type(password, R.id.password, "Secret124");
        type(password, R.id.phone, "Secret123");
        click(password, R.id.sign_up_button);
        assertEquals(password.getString(R.string.prompt_pwd_no_common), dialogMessage());
    }

    @Test
    public void companyAccountIsRegisteredOnThePortalPageWithAnAgentCode() throws Exception {
        String phone = "13900000012";
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Built directly with the phone, to start at the choice of account type.
        AccountTypeActivity accountType = Robolectric.buildActivity(AccountTypeActivity.class,
                new Intent(mContext, AccountTypeActivity.class).putExtra("phoneOrEmail", phone)).setup().get();
        click(accountType, R.id.createComAccount);
        RegisterSmsCaptchaActivity captcha = next(RegisterSmsCaptchaActivity.class);
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.agentcod_edit).getVisibility());
        typeSmsCode(captcha, phone);
        // With only the SMS code filled in, the button stays disabled until an agent code is typed
        // too.
        assertFalse(captcha.findViewById(R.id.smscaptcha_btn).isEnabled());
        // an agent code the server does not know goes no further
        type(captcha, R.id.agentcod_edit, "XY");
        click(captcha, R.id.smscaptcha_btn);
        assertEquals("The agent code does not exist", dialogMessage());
        closeDialog();
        // The unknown agent code opened no next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // the countdown to a new SMS goes on
        String countdown = text(captcha, R.id.smscaptcha_countdown_text);
        // The countdown text changes after the dialog is closed, so the refused code did not stop
        // the timer.
        Await.until(() -> !countdown.equals(text(captcha, R.id.smscaptcha_countdown_text)));
        type(captcha, R.id.agentcod_edit, "ZK");
        click(captcha, R.id.smscaptcha_btn);

        RegComAccountActivity portal = next(RegComAccountActivity.class);
        WebView web = (WebView) portal.findViewById(R.id.forget_pwd_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is loaded with the account and agent in its query; the agent typed as "ZK"
        // appears as "zk".
        assertEquals(TestServer.get().url() + "register.html?lang=zh_CN&step=3&iscompany=true&account=" + phone
                + "&agent=zk", url);
        // The page served holds the name of the callback the app answers to.
        assertTrue(http(url, null).contains("regControl.onResisterSuccess"));
        // the user sets the password on the page, which then calls the app
        String account = "{\"username\":\"" + phone + "\",\"password\":\"Company123\"}";
        // Posts the account to the server as the page's own script would when the user sets the
        // password there.
        assertTrue(http(TestServer.get().url() + "portal/register", account).contains("00000000"));
        RegComAccountActivity.WebAppInterface regControl =
                (RegComAccountActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("regControl");
        // Reaches the app through the interface the screen registered under "regControl", as the
        // page's script does.
        regControl.onCreateAccount(account);
        // Runs the work the callback posted to the main thread before the return text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(portal.getString(R.string.login), portal.getReturnText());
        regControl.onResisterSuccess();
        assertClosed(accountType, captcha, portal);
        // The page's password is kept, so the log-in screen below can sign in without anything
        // being typed.
        assertEquals("Company123", SharePreferencesManager.getPwd(mContext));
        login.pause().stop().restart().start().resume();
        click(login.get(), R.id.sign_in_button);
        assertEquals(login.get().getString(R.string.str_unbind_company), dialogMessage());
    }

    @Test
    public void emailAccountIsRegisteredByTheActivationMail() throws Exception {
        String email = "new.user@example.com";
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phoneoremail_edit, email);
        click(register, R.id.phoneoremail_btn);
        AccountTypeActivity accountType = next(AccountTypeActivity.class);
        assertEquals(email, text(accountType, R.id.phoneNumber));
        click(accountType, R.id.createPersonalAccount);
        // Only the intent is taken here, since the activation screen is built below by hand, so
        // that the test can control when it stops.
        Intent toActivate = nextIntent(RegisterEmailActivateActivity.class);
        ActivityController<RegisterEmailActivateActivity> activate;
        // the user leaves the app before the mail is sent, and comes back once it is
        synchronized (TestServer.get()) {
            activate = Robolectric.buildActivity(RegisterEmailActivateActivity.class, toActivate).setup();
            activate.pause().stop();
        }
        // Waits until the server has recorded the mail and the screen's progress dialog is no
        // longer shown.
        Await.until(() -> mServer.mails.containsKey(email) && !ShadowDialog.getLatestDialog().isShowing());
        activate.restart().start().resume();

        // the user leaves the app to open the mail, follows its link and sets a password
        activate.pause().stop();
        String link = mServer.mails.get(email);
        // The link in the mail opens a page with a password field.
        assertTrue(http(link, null).contains("password"));
        // The token is the link's last path segment: a link ending in "/abc" gives "abc".
        assertTrue(http(TestServer.get().url() + "user/activate", "{\"token\":\""
                + link.substring(link.lastIndexOf('/') + 1) + "\",\"password\":\"Mail12345\"}").contains("00000000"));
        // nothing polls while the user is away: the screen goes on when they are back
        long away = System.currentTimeMillis() + 3000;
        // Three seconds of wall-clock time pass while the screen is stopped.
        Await.until(() -> System.currentTimeMillis() > away);
        // While stopped, the screen started nothing, although the account was activated.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        activate.restart().start().resume();
        // Once resumed, the screen finds the account active and opens the success screen.
        RegisterSuccessActivity success = next(RegisterSuccessActivity.class);
        click(success, R.id.go_login_btn);
        assertClosed(register, accountType, activate.get(), success);
        logInAgain(login, email, "Mail12345");

        // the address is an account now: its registration step is refused, and the screen says so
        Robolectric.buildActivity(RegisterEmailActivateActivity.class, toActivate).setup();
        assertEquals(mContext.getString(R.string.send_fail), dialogMessage());
    }

    @Test
    public void forgotPasswordAndAgreementPagesOpenFromThePortal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password page opens in a WebView of its own screen.
        click(login, R.id.forget_password_btn);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        WebView web = (WebView) forget.findViewById(R.id.forget_pwd_webView);
        assertEquals(TestServer.get().url() + "forgetPassword.html", shadowOf(web).getLastLoadedUrl());
        // The page served holds the callback name the screen registers as "modifyPwdControl".
        assertTrue(http(shadowOf(web).getLastLoadedUrl(), null).contains("modifyPwdControl.onChangePwdSuccess"));
        // the page reports the new password set: the screen closes
        ((ForgetPasswordActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("modifyPwdControl"))
                .onChangePwdSuccess();
        assertTrue(forget.isFinishing());

        // Built directly, with a phone, only to reach its link to the agreement.
        RegisterSmsActivity password = Robolectric.buildActivity(RegisterSmsActivity.class,
                new Intent(mContext, RegisterSmsActivity.class).putExtra("phone", "13900000014")).setup().get();
        click(password, R.id.service_agreement);
        ServiceAgreementActivity agreement = next(ServiceAgreementActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.forget_pwd_webView)).getLastLoadedUrl();
        assertEquals(TestServer.get().url() + "serviceAgreement.html", url);
        // The agreement page is served and holds its title.
        assertTrue(http(url, null).contains("Service agreement"));
    }
}
