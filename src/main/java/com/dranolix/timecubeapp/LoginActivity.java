/*
 * Runs sign-in for the app. It fills the account and password fields from saved preferences,
 * checks the input, and then runs four server calls in a chain: logIn, getCompInfo,
 * getRetrievefuncs, then retrieveUserinfo. Each callback closes the progress dialog, copies its
 * results into UserService singleton fields or ZKTimeCubeHelper, and starts the next call, so any
 * failure ends the chain with a dialog. A full success opens MainActivityV2 and finishes this
 * screen. A user with no company gets a dialog through mHandler instead, and device mode skips
 * sign-in and goes straight to the main screen.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKLoginEntity;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.activity.register.ForgetPasswordActivity;
import com.dranolix.timecubeapp.activity.register.RegisterActivity;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.models.RetrievefuncsEntity;
import com.dranolix.timecubeapp.models.RetrievefuncsListEntity;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;

import java.util.List;

/**
 * Implements the loader callbacks for a query of the device owner's profile email addresses; the
 * callbacks are shown below and only build the query.
 */
public class LoginActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText mPhoneView, mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    /**
     * Set in attemptLogin and read by login, then read again by getRetrievefuncs when it calls
     * getUserInfo, so a later attempt overwrites the values a running chain will pass on.
     */
    private String account, password;
    private ImageView mSignupSmallLogo;
    private LinearLayout mDirectConnLayout;
    /**
     * Filled by a successful user-info response and never reset, so a failed lookup on a later
     * attempt reuses the name from an earlier one before the account fallback applies.
     */
    private String personName = ""; // init it as empty string to use ternary
    // operator
    private String mCompanyId;

    /**
     * Message 1 is posted from the getUserInfo callback when no company ID is known and shows the
     * not-bound dialog; every other message code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    goToBindComponyPage();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Set up the login form.

        mPhoneView = (EditText) findViewById(R.id.phone);
        // Uses the stored "ACCOUNT" value, defaulting to an empty string, so setSelection always
        // gets a valid length and puts the cursor after the text; onResume may replace it with
        // SharePreferencesManager.getAccount.
        String phoneText = SharePreferencesManager.getStringExtra(getApplicationContext(),
                "ACCOUNT", "");
        mPhoneView.setText(phoneText);
        mPhoneView.setSelection(phoneText.length() );

        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView textView, int id,
                                                  KeyEvent keyEvent) {
                        // An action ID of 0 is the one Android reports for the Enter key and for
                        // unspecified IME actions; it starts a login with the field as the view,
                        // and returning true consumes the event.
                        if (id == 0) {
                            attemptLogin(textView);
                            return true;
                        }
                        return false;
                    }
                });
        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);

        // 品牌logo
        mSignupSmallLogo = (ImageView) findViewById(R.id.signup_small_logo);

        mDirectConnLayout = (LinearLayout) findViewById(R.id.direct_conn_layout);

        AppManager.getInstance().addActivity(this);

        setUUQuickStart();
    }


    private void setUUQuickStart() {

    }


    @Override
    protected void onResume() {
        super.onResume();

        // 重置整个app的时候在主页显示上次登录的账号
        String account = SharePreferencesManager
                .getAccount(this);
        // Runs on every resume, after onCreate, so a saved account both shows the direct-connect
        // layout and replaces whatever onCreate or the user put in the phone field; with no saved
        // account the layout is hidden and the field is left alone.
        if (!ZKTool.checkStringNull(account)) {
            mDirectConnLayout.setVisibility(View.VISIBLE);
            if (mPhoneView != null) {
                mPhoneView.setText(account);
            }
        } else {
            mDirectConnLayout.setVisibility(View.GONE);
        }
        // Only a non-empty saved password is written into the field, so an empty one leaves typed
        // text in place, while a saved one replaces it on each resume.
        String pwd = SharePreferencesManager.getPwd(this);
        if (!TextUtils.isEmpty(pwd)) {
            if (mPasswordView != null) {
                mPasswordView.setText(pwd);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZKCustomDialogUtils.cancelTry();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    /**
     * Last step of the chain, called from getRetrievefuncs with the captured account and password.
     * It decides between the main screen and the not-bound dialog, and saves credentials only when
     * isQuick is false.
     */
    public void getUserInfo(final String account, final String password, final boolean isQuick) {
        UserService.getInstance().retrieveUserinfo(this,
                ZKUser.class,
                new ObjectCallback2() {
                    @Override
                    public void done(ZKResponseEntity responseEntity, IZKException e) {
                        ZKCustomDialogUtils.cancel();
                        // On an error the previous personName is kept; the next line then falls
                        // back to the account, so account "a1" with no name known gives personName
                        // "a1".
                        if (e == null) {// OK
                            ZKUser zkUser = (ZKUser) responseEntity
                                    .getPayload().getResults();
                            personName = zkUser.getName();
                        }
                        personName = ZKTools.checkStringEmpty(personName) ? account
                                : personName;
                        Log.d(TAG, "retrieveuserinfo name : " + personName);
                        UserService.userName = personName;
                        UserService.userAccount = account;
                        // companyId is filled by getCompInfoFromServer; if it is still empty the
                        // handler shows the not-bound dialog and nothing is saved or opened.
                        if (TextUtils.isEmpty(
                                UserService.getInstance().companyId)) {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            // A normal login (isQuick false) stores name, account, password,
                            // company and employee IDs, and sets isSyncDataFinish to false; a
                            // quick login skips all of these writes but still opens the main
                            // screen.
                            if (!isQuick) {
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "USERNAME", personName);
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "ACCOUNT", account);
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "PASSWORD", password);
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "isSyncDataFinish", false);
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "cmpId",
                                        UserService.getInstance()
                                                .companyId);
                                SharePreferencesManager.putExtra(
                                        getApplicationContext(),
                                        "empId",
                                        UserService.getInstance().empId);
                            }
                            // Analytics gets the account as user ID before init, and only after
                            // that does the main screen open.
                            DataAnalyticsHelper.setUserId(account);
                            DataAnalyticsHelper.init(LoginActivity.this,
                                    "YOUR_FLURRY_API_KEY");
                            goToMainPage();
                        }

                    }
                });
    }

    /**
     * Finishing after startActivity removes the login screen from the back stack, so Back from the
     * main screen does not return here.
     */
    public void goToMainPage() {
        Intent intent = new Intent(LoginActivity.this, MainActivityV2.class);
        startActivity(intent);
        finish();

    }

    /**
     * Only shows a single-button style-1 dialog with the not-bound message; it neither navigates
     * nor clears the UserService fields set earlier in the chain.
     */
    public void goToBindComponyPage() {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(getString(R.string.prompt_not_bind_compony));
        dialogInfo.setmSingleText(getString(R.string.action_close));
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    public void goToRegisterPage(View view) {
        DataAnalyticsHelper.logEvent("首页-注册", true);
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * checkDeviceMode(true) may open the main screen and finish this one; the isFinishing check
     * then stops the login so no server call starts for a closing activity.
     */
    public void attemptLogin(View view) {
        checkDeviceMode(true);
        if (isFinishing()) {
            return;
        }

        // Reset errors.
        mPhoneView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        account = mPhoneView.getText().toString().trim();

        password = mPasswordView.getText().toString().trim();

        DataAnalyticsHelper.logEvent("首页-登录", true);
        login(false);
    }


    /**
     * Checks run in a fixed order: empty account, empty password, then an account that is neither
     * a phone number nor an email. Only the first failing check shows its dialog. For example,
     * account "abc" with password "x" passes the first two checks and fails the third.
     */
    public void login(final boolean isQuick) {
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(account)) {
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setmDialogMessage(getString(R.string.error_account_required));
            dialogInfo.setmSingleText(getString(R.string.action_close));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show(this, dialogInfo);
            focusView = mPhoneView;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setmDialogMessage(getString(R.string.error_pwd_required));
            dialogInfo.setmSingleText(getString(R.string.action_close));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show(this, dialogInfo);
            focusView = mPasswordView;
            cancel = true;
        } else if (!ZKTools.isPhoneNum(account)
                && !ZKTools.isEmail(account)) {
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setmDialogMessage(getString(R.string.error_invalid_phone));
            dialogInfo.setmSingleText(getString(R.string.action_close));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show(this, dialogInfo);
            focusView = mPhoneView;
            cancel = true;
        }

        if (cancel) {
            // Each branch that sets cancel also sets focusView, so focusView is never null here.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            ZKCustomDialogUtils.show(this, 0);
            SharePreferencesManager.putExtra(getApplicationContext(), "sessionId", "");
            UserService.getInstance().logIn(account,
                    password, getApplicationContext(), ZKLoginEntity.class,
                    new ObjectCallback2() {

                        @Override
                        public void done(ZKResponseEntity mEntity,
                                         IZKException e) {

                            ZKCustomDialogUtils.cancel();
                            if (e == null) {
                                final ZKLoginEntity mLoginEntity = (ZKLoginEntity) mEntity
                                        .getPayload().getResults();
                                // On this response code the login entity must also carry a company
                                // ID and a portal URL; a missing one shows its own dialog and the
                                // chain stops with no session stored.
                                if (mEntity.getCode().equals("00000000")) {
                                    // 如果用户未绑定公司，拦截
                                    if (TextUtils.isEmpty(mLoginEntity
                                            .getCmpId())) {
                                        DialogInfo dialogInfo = new DialogInfo();
                                        dialogInfo.setmDialogMessage(getString(R.string.str_unbind_company));
                                        dialogInfo.setmSingleText(getString(R.string.action_close));
                                        dialogInfo.setmDialogStyle(1);
                                        ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                                    } else if (TextUtils.isEmpty(mLoginEntity.getZK_AppPortalUrl())) {
                                        DialogInfo dialogInfo = new DialogInfo();
                                        dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                                        dialogInfo.setmSingleText(getString(R.string.action_close));
                                        dialogInfo.setmDialogStyle(1);
                                        ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                                    } else {
                                        SharePreferencesManager.putExtra(getApplicationContext(),
                                                "sessionId", mEntity.getSessionId());
                                        ZKTimeCubeHelper.setSessionId(mEntity
                                                .getSessionId());
                                        UserService.getInstance().timeCubeUserId = mLoginEntity.getZkCloudId();
                                        UserService.getInstance().isAdmin = mLoginEntity.isAdmin();
                                        UserService.getInstance().headPortrait = mLoginEntity.getHeadPortrait();
                                        ZKTimeCubeHelper.setAgentType(mLoginEntity
                                                .getAgentCode());
                                        // The portal URL is saved in both ZKTimeCubeHelper and
                                        // preferences with exactly one trailing slash added when
                                        // missing, so "p" and "p/" both become "p/".
                                        if (mLoginEntity
                                                .getZK_AppPortalUrl()
                                                .endsWith("/")) {
                                            ZKTimeCubeHelper
                                                    .setUrlPrefix(mLoginEntity
                                                            .getZK_AppPortalUrl());
                                            SharePreferencesManager
                                                    .setZKAppUrl(LoginActivity.this,
                                                            mLoginEntity
                                                                    .getZK_AppPortalUrl());
                                        } else {
                                            ZKTimeCubeHelper
                                                    .setUrlPrefix(mLoginEntity
                                                            .getZK_AppPortalUrl()
                                                            + "/");
                                            SharePreferencesManager
                                                    .setZKAppUrl(LoginActivity.this,
                                                            mLoginEntity
                                                                    .getZK_AppPortalUrl()
                                                                    + "/");
                                        }

                                        // empId must be set here because getUserInfo later saves
                                        // UserService.empId to preferences; the chain continues
                                        // with the company lookup.
                                        UserService.getInstance().empId = mLoginEntity.getEmpId();
                                        getCompInfoFromServer(mLoginEntity.getCmpId(), isQuick);
                                    }
                                } else {// 未登录成功
                                    // Any other response code shows the server's message; one
                                    // specific code also clears the password field first.
                                    if (mEntity.getCode().equals("E1ASU206")) {
                                        mPasswordView.setText("");
                                    }
                                    DialogInfo dialogInfo = new DialogInfo();
                                    dialogInfo.setmDialogMessage(mEntity.getMessage());
                                    dialogInfo.setmSingleText(getString(R.string.action_close));
                                    dialogInfo.setmDialogStyle(1);
                                    ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                                }
                            } else {
                                // On an exception the error dialog is skipped when the activity is
                                // finishing, so no dialog is shown for a closing screen.
                                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                                } else {
                                    DialogInfo dialogInfo = new DialogInfo();
                                    dialogInfo.setmDialogMessage(e.getMessage().toString());
                                    dialogInfo.setmSingleText(getString(R.string.action_close));
                                    dialogInfo.setmDialogStyle(1);
                                    ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Second step of the chain. A success copies the company ID, name, coordinates, logo and
     * creator job number into UserService and moves on to getRetrievefuncs. An exception or any
     * other response code shows the login-failure dialog and the chain stops.
     */
    private void getCompInfoFromServer(String cmpId, final boolean isQuick) {
        ZKCustomDialogUtils.show(this, 0);
        UserService.getInstance().getCompInfo(this, cmpId, ZKCompanyInfo.class, new ObjectCallback2() {
            @Override
            public void done(ZKResponseEntity responseEntity, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if (e == null && responseEntity.getCode().equals("00000000")) {
                    ZKCompanyInfo mZKCompanyInfo = (ZKCompanyInfo) responseEntity.getPayload().getResults();
                    UserService.getInstance().companyId = mZKCompanyInfo.getCmpId();
                    UserService.getInstance().companyName = mZKCompanyInfo.getCmpName();
                    UserService.getInstance().companyLat = mZKCompanyInfo.getCoorWeft();
                    UserService.getInstance().companyLng = mZKCompanyInfo.getCoorLongitude();
                    UserService.getInstance().companyLogo = mZKCompanyInfo.getLogo();
                    UserService.getInstance().creatorJobNumber = mZKCompanyInfo.getCreatorJobNumber();
                    getRetrievefuncs(isQuick);
                }else {
                    DialogInfo dialogInfo = new DialogInfo();
                    dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                }
            }
        });
    }

    /**
     * Third step. It reads the function list the server grants and maps two function codes onto
     * UserService role fields, then calls getUserInfo with the account and password captured by
     * attemptLogin.
     */
    private void getRetrievefuncs(final boolean isQuick){
        ZKCustomDialogUtils.show(this, 0);
        ZKLoginAPI.getRetrievefuncs(this, RetrievefuncsListEntity.class, new ObjectCallback2() {
            @Override
            public void done(ZKResponseEntity responseEntity, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if (e == null && responseEntity.getCode().equals("00000000")) {
                    RetrievefuncsListEntity mEntity = (RetrievefuncsListEntity) responseEntity.getPayload().getResults();
                    List<RetrievefuncsEntity> list = mEntity.getFuncList();
                    // Both role fields are cleared before the loop so roles from an earlier login
                    // in the same process do not carry over; a function code that appears twice
                    // just sets the same value again.
                    UserService.getInstance().roleFieldId = "";
                    UserService.getInstance().roleReviewerId = "";
                    for(RetrievefuncsEntity entity : list){
                        if("app.legwork.manager".equals(entity.getFuncCode())){
                            UserService.getInstance().roleFieldId = "app.legwork.manager";
                        }
                        if("app.mine.approve".equals(entity.getFuncCode())){
                            UserService.getInstance().roleReviewerId = "app.mine.approve";
                        }
                    }
                    getUserInfo(account, password, isQuick);
                }else {
                    DialogInfo dialogInfo = new DialogInfo();
                    dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加直连按钮的点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        // Any open dialog is cancelled before the click is handled; the direct-connect button goes
        // through checkDeviceMode(false), which may switch Wi-Fi or open the main screen.
        ZKCustomDialogUtils.cancel();
        switch (view.getId()) {
            case R.id.forget_password_btn:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.quick_start_button:
                DataAnalyticsHelper.logEvent("首页-快速体验", true);

                startActivity(new Intent(this, GuideActivity.class));
                break;
            case R.id.direct_conn_btn:
                checkDeviceMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * In device mode this always opens MainActivityV2 and finishes, whatever isLogin is. Outside
     * device mode only the direct-connect path (isLogin false) calls checkChangeWifi with its
     * prompt; the login path returns without doing anything, so attemptLogin goes on.
     */
    private void checkDeviceMode(boolean isLogin) {
        if(UuDeviceBusiness.isDeviceMode()){
            startActivity(new Intent(this, MainActivityV2.class));
            finish();
        }else{
            if(!isLogin){
                UuDeviceBusiness.checkChangeWifi(this,R.string.prompt_cannot_join_uu_mode);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Queries the data rows of the profile contact, keeps only email rows through the
        // MIME-type selection argument, and sorts IS_PRIMARY descending so a primary address, if
        // any, comes first.
        return new CursorLoader(this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(
                ContactsContract.Profile.CONTENT_URI,
                ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                ProfileQuery.PROJECTION,

                // Select only email addresses.
                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },

                // Show primary email addresses first. Note that there
                // won't be
                // a primary email address if the user hasn't specified
                // one.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    /**
     * The loaded cursor is not read here.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * The column order in PROJECTION sets the index constants below (ADDRESS 0, IS_PRIMARY 1);
     * reordering the array means changing those constants too.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY, };

        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }
}
