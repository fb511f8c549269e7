/*
 * Decides where the app goes on launch: first-time users are sent to StartupActivity, and everyone
 * else sees the splash layout and is routed after a 3000 ms delay by the credentials it can find.
 * With an account and password, from intent extras or stored preferences, it runs a chain of three
 * server calls: the login request, then getCompInfoFromServer, then getRetrievefuncs. Each call
 * starts only from the previous one's callback and fills static fields on UserService and
 * ZKTimeCubeHelper for later screens. The chain ends on MainActivityV2 or BindComponyActivity. A
 * failed step shows a one-button dialog whose button, through onClick, leads to LoginActivity.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKLoginEntity;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.models.RetrievefuncsEntity;
import com.dranolix.timecubeapp.models.RetrievefuncsListEntity;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.PermissionUtils;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;

import java.util.List;

public class SplashActivity extends Activity {
    // 启动画面停留时间
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences sp;
    /**
     * Holds the delayed runnables posted by login; onDestroy clears it so none of them fires after
     * the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Credentials used by login, filled in onCreate from intent extras or, failing those, from
     * stored preferences.
     */
    String account;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果是首次安装,跳转到新手引导页面
        if (!SharePreferencesManager.getBooleanExtra(this, "is_startup", false)) {
            startActivity(new Intent(this, StartupActivity.class));
            finish();
        } else {
            // requestWindowFeature has to run before setContentView, otherwise the platform
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash);
            account = getIntent().getStringExtra("username");
            password = getIntent().getStringExtra("password");

            // If either extra is missing or empty, both values are replaced from preferences, so
            // an intent carrying only a username still uses the stored pair.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                account = SharePreferencesManager.getStringExtra(getApplicationContext(),"ACCOUNT","");
                password = SharePreferencesManager.getStringExtra(getApplicationContext(),"PASSWORD","");
            }

            //动态权限
            if (!PermissionUtils.checkAppPermission(this, PermissionUtils.appPermission, 100)) {
                login();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending runnable and message, cancelling the delayed navigation
        // or login if the user leaves during the splash; requests already sent through UserService
        // are not tied to this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 100 is the one passed to checkAppPermission in onCreate; login proceeds
            // whatever the grant results are, so refused permissions do not block startup.
            case 100://全部权限请求
                login();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Picks one of three delayed paths: no usable credentials goes to LoginActivity, device mode
     * opens MainActivityV2 without any login request, and otherwise the account is logged in after
     * the delay. Each path waits SPLASH_TIME_OUT so the splash layout stays visible.
     */
    private void login() {
        if (!ZKTool.checkStringNull(account) && !ZKTool.checkStringNull(password)) {
            if (UuDeviceBusiness.isDeviceMode()) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        startActivity(new Intent(SplashActivity.this, MainActivityV2.class));
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread once the delay is over; the callback separates a
                        // transport error e from a server response whose code is checked next.
                        UserService.getInstance().logIn(account, password, getApplicationContext(),
                                ZKLoginEntity.class, new ObjectCallback2() {
                            @Override
                            public void done(ZKResponseEntity mEntity, IZKException e) {
                                if (e == null) {
                                    ZKLoginEntity mLoginEntity = (ZKLoginEntity) mEntity.getPayload().getResults();
                                    if (mEntity.getCode().equals("00000000")) {
                                        // A login without a company id or without a portal URL
                                        // stops here with a dialog; only a response carrying both
                                        // continues to getCompInfoFromServer.
                                        if (TextUtils.isEmpty(mLoginEntity.getCmpId())) {
                                            DialogInfo dialogInfo = new DialogInfo();
                                            dialogInfo.setmDialogMessage(getString(R.string.str_unbind_company));
                                            dialogInfo.setmSingleText(getString(R.string.action_close));
                                            dialogInfo.setmDialogStyle(1);
                                            ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                                        } else if (TextUtils.isEmpty(
                                                mLoginEntity.getZK_AppPortalUrl())) {
                                            DialogInfo dialogInfo = new DialogInfo();
                                            dialogInfo.setmDialogMessage(
                                                    getString(R.string.face_login_fail));
                                            dialogInfo.setmSingleText(getString(R.string.action_close));
                                            dialogInfo.setmDialogStyle(1);
                                            ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                                        } else {
                                            // The session id is saved in preferences and given to
                                            // ZKTimeCubeHelper before getCompInfoFromServer and
                                            // getRetrievefuncs are called.
                                            SharePreferencesManager.putExtra(getApplicationContext(),
                                                    "sessionId", mEntity.getSessionId());
                                            ZKTimeCubeHelper.setSessionId(mEntity.getSessionId());
                                            UserService.timeCubeUserId = mLoginEntity.getZkCloudId();
                                            UserService.isAdmin = mLoginEntity.isAdmin();
                                            UserService.headPortrait = mLoginEntity.getHeadPortrait();
                                            ZKTimeCubeHelper
                                                    .setAgentType(mLoginEntity.getAgentCode());
                                            ZKTimeCubeHelper.setUrlPrefix(
                                                    mLoginEntity.getZK_AppPortalUrl());
                                            UserService.getInstance();
                                            UserService.empId = mLoginEntity.getEmpId();
                                            // Falls back to the typed account when the server
                                            // sends no display name.
                                            UserService.userName = TextUtils.isEmpty(mLoginEntity.getName()) ? account : mLoginEntity.getName();
                                            UserService.userAccount = account;
                                            // Makes the stored portal URL end in one slash,
                                            // overwriting the prefix set just above: "x/app"
                                            // becomes "x/app/", while "x/app/" is kept as is.
                                            if (mLoginEntity.getZK_AppPortalUrl().endsWith("/")) {
                                                ZKTimeCubeHelper.setUrlPrefix(mLoginEntity
                                                        .getZK_AppPortalUrl());
                                                SharePreferencesManager.setZKAppUrl(
                                                        SplashActivity.this,
                                                        mLoginEntity.getZK_AppPortalUrl());
                                            } else {
                                                ZKTimeCubeHelper.setUrlPrefix(mLoginEntity
                                                        .getZK_AppPortalUrl() + "/");
                                                SharePreferencesManager.setZKAppUrl(
                                                        SplashActivity.this, mLoginEntity
                                                                .getZK_AppPortalUrl() + "/");
                                            }
                                            // Continues the chain; the company id is non-empty
                                            // here because of the check above.
                                            getCompInfoFromServer(mLoginEntity.getCmpId());
                                        }
                                    } else {
                                        // Any other response code shows the server's own message.
                                        DialogInfo dialogInfo = new DialogInfo();
                                        dialogInfo.setmDialogMessage(mEntity.getMessage());
                                        dialogInfo.setmSingleText(getString(R.string.action_close));
                                        dialogInfo.setmDialogStyle(1);
                                        ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                                    }
                                } else {
                                    DialogInfo dialogInfo = new DialogInfo();
                                    // A transport failure shows the exception's message instead of
                                    // a fixed string.
                                    dialogInfo.setmDialogMessage(e.getMessage().toString());
                                    dialogInfo.setmSingleText(getString(R.string.action_close));
                                    dialogInfo.setmDialogStyle(1);
                                    ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                                }
                            }
                        });
                    }
                }, SPLASH_TIME_OUT);
            }
        } else {
            // Without credentials the splash still waits the full delay before showing the login
            // screen.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over Start
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * Second step of the chain: fetches the company record for cmpId, copies its id, name,
     * coordinates, logo and creator job number into UserService statics, then calls
     * getRetrievefuncs. An error and a code other than "00000000" both show the same fixed failure
     * dialog.
     */
    private void getCompInfoFromServer(String cmpId) {
        UserService.getInstance().getCompInfo(this, cmpId,
                ZKCompanyInfo.class, new ObjectCallback2() {

                    @Override
                    public void done(ZKResponseEntity mEntity, IZKException e) {
                        if (e == null) {
                            if (mEntity.getCode().equals("00000000")) {
                                ZKCompanyInfo mZKCompanyInfo = (ZKCompanyInfo) mEntity
                                        .getPayload().getResults();
                                UserService.getInstance();
                                // getRetrievefuncs checks the companyId set here to choose between
                                // the main page and the bind page.
                                UserService.companyId = mZKCompanyInfo.getCmpId();
                                UserService.getInstance();
                                UserService.companyName = mZKCompanyInfo.getCmpName();
                                UserService.companyLat = mZKCompanyInfo.getCoorWeft();
                                UserService.companyLng = mZKCompanyInfo.getCoorLongitude();
                                UserService.companyLogo = mZKCompanyInfo.getLogo();
                                UserService.creatorJobNumber = mZKCompanyInfo.getCreatorJobNumber();
                                getRetrievefuncs();
                            } else {
                                DialogInfo dialogInfo = new DialogInfo();
                                dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                                dialogInfo.setmSingleText(getString(R.string.action_close));
                                dialogInfo.setmDialogStyle(1);
                                ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                            }
                        } else {
                            DialogInfo dialogInfo = new DialogInfo();
                            dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                        }
                    }
                });
    }

    /**
     * Final step: reads the functions granted to the user, turns two function codes into role
     * values on UserService, then routes by companyId. Failures show the same fixed dialog as the
     * company step.
     */
    private void getRetrievefuncs() {
        ZKLoginAPI.getRetrievefuncs(this, RetrievefuncsListEntity.class,
                new ObjectCallback2() {


                    @Override
                    public void done(ZKResponseEntity response, IZKException e) {
                        if (e == null) {
                            if (response.getCode().equals("00000000")) {
                                RetrievefuncsListEntity mEntity = (RetrievefuncsListEntity) response
                                        .getPayload().getResults();

                                List<RetrievefuncsEntity> list = mEntity.getFuncList();
                                // Both role fields are reset before the scan so values from an
                                // earlier login do not survive. A list with neither code leaves
                                // them empty, and repeated entries just assign the same value
                                // again.
                                UserService.roleFieldId = "";
                                UserService.roleReviewerId = "";
                                for (RetrievefuncsEntity entity : list) {
                                    if ("app.legwork.manager".equals(entity.getFuncCode())) {
                                        UserService.roleFieldId = "app.legwork.manager";
                                    }

                                    if ("app.mine.approve".equals(entity.getFuncCode())) {
                                        UserService.roleReviewerId = "app.mine.approve";
                                    }
                                }

                                // companyId was filled by getCompInfoFromServer; if the company
                                // record had no id, the user is sent to bind a company.
                                if (!TextUtils.isEmpty(UserService.companyId)) {
                                    goToMainPage();
                                } else {
                                    goToBindComponyPage();
                                }

                            } else {
                                DialogInfo dialogInfo = new DialogInfo();
                                dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                                dialogInfo.setmSingleText(getString(R.string.action_close));
                                dialogInfo.setmDialogStyle(1);
                                ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                            }
                        } else {
                            DialogInfo dialogInfo = new DialogInfo();
                            dialogInfo.setmDialogMessage(getString(R.string.face_login_fail));
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(SplashActivity.this, dialogInfo);
                        }
                    }
                });
    }

    public void goToMainPage() {
        Intent intent = new Intent(this, MainActivityV2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Finishes the splash after starting the bind page, with the extra isLogin set to true, so
     * back does not return here.
     */
    public void goToBindComponyPage() {
        Intent intent = new Intent(this, BindComponyActivity.class);
        intent.putExtra("isLogin", true);
        startActivity(intent);
        finish();
    }

    /**
     * Click handler for the single button of the error dialogs: closes the dialog and replaces
     * this screen with LoginActivity so the user can enter credentials by hand. Other view ids are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

}
