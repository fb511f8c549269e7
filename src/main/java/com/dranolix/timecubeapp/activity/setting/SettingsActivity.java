/*
 * The settings hub shows the user's avatar, name and account and opens each settings sub-screen
 * from onClick. It also holds the logout flow as static methods that take a Context, which logout
 * casts to Activity, so callers must pass an Activity. logout asks UserService to log out and, on
 * success, clears messages and calls gotoLoginPage. That method wipes the saved password, marks
 * the data as not synced, stops the location service, starts LoginActivity and finishes every
 * activity tracked by AppManager. After that, logout closes the main screen and the caller,
 * unbinds the push alias and resets the location receiver's notify flag.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.uudevice.DeviceManagerActivity;
import com.dranolix.timecubeapp.business.BaseBusiness;
import com.dranolix.timecubeapp.channel.ChannelControl;
import com.dranolix.timecubeapp.receiver.LocationServiceReceiver;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.CircleImageView;

public class SettingsActivity extends BaseActivity {
    private RelativeLayout recommendCodeLayout;
    private CircleImageView mAvatar;
    private TextView mUserName;
    private TextView mTimecubeAccount;
    private Context mContext;

    /**
     * Avatar loading caches in memory and on disk, clears the view before each load, scales
     * exactly, uses default_avatar for an empty URI and fades the image in over 300 ms.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_avatar).displayer(new FadeInBitmapDisplayer(300)).build();//渐显效果

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as a Context so the static logout can be started from onClick with
        // it.
        mContext = this;

        setTitleAndReturnText(getString(R.string.action_settings), getString(R.string.title_activity_main));
        initView();
        setIsShowWarnText(false);

        // The activity registers itself with AppManager so that finishAllActivity, called in
        // gotoLoginPage, also closes it.
        AppManager.getInstance().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Avatar and name are reloaded on every resume, so changes made to UserService on another
        // screen show when the user returns here.
        if(!ZKTool.checkStringNull(UserService.headPortrait) && mAvatar != null)
            ImageLoader.getInstance().displayImage(UserService.headPortrait,mAvatar,displayOptions);
        mUserName.setText(UserService.userName);
    }

    public void initView() {
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mTimecubeAccount = (TextView) findViewById(R.id.timecube_account);
        recommendCodeLayout = (RelativeLayout) findViewById(R.id.recommend_code_layout);

        mUserName.setText(UserService.userName);
        // A null or empty account leaves only the prompt text, so the label never shows "null".
        String account = getString(R.string.prompt_timecube_acc) + (TextUtils.isEmpty(UserService.userAccount)?"":UserService.userAccount);
        mTimecubeAccount.setText(account);

        // The check compares the running package name, so the same code hides the share entry only
        // in that channel's build.
        if(getPackageName().equals(ChannelControl.CHENGUANG_PACKAGENAME)){
            // 该渠道包名下隐藏分享模块
            recommendCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The login screen is started before AppManager finishes the tracked activities, and the
     * password is cleared first so the next login must enter it again.
     */
    public static void gotoLoginPage(Context mContext) {
        //清空密码
        SharePreferencesManager.putExtra(mContext,"PASSWORD", "");

        //设置还没有同步
        SharePreferencesManager.putExtra(mContext, "isSyncDataFinish",false);

        Intent startLocationServiceIntent = new Intent(mContext, LocService.class);
        mContext.stopService(startLocationServiceIntent);

        //跳转到登陆页面
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(mIntent);
        AppManager.getInstance().finishAllActivity(false);
    }

    public static void logout(final Context context) {
        // The Context must really be an Activity, or these casts throw ClassCastException.
        ZKCustomDialogUtils.show((Activity)context, 0);
        UserService.getInstance().logOut(context, new ObjectCallback2() {
            @Override
            public void done(ZKResponseEntity responseEntity, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if (e == null) {

                    // Stored messages are cleared before leaving, so the next account does not see
                    // them.
                    BaseBusiness.cleanMsg();

                    gotoLoginPage(context);
                    // The main screen is closed through its static instance, and the caller is
                    // closed as well, in case it is not tracked by AppManager.
                    MainActivityV2.getInstance().finish();
                    ((Activity)context).finish();
                    // The alias is unbound using the user id still held in UserService after the
                    // server logout; the result is only logged.
                    boolean result = ZKMessagePushAPI.unBindAlias(UserService.timeCubeUserId,true);
                    Log.d("unBindAlias", "unBindAlias timeCubeUserId:" + UserService.timeCubeUserId+",result:"+result);

                    // Resetting the flag lets the location receiver notify again for the next
                    // signed-in user.
                    LocationServiceReceiver.mHasBeenNotify = false;
                } else {
                    DialogInfo dialogInfo = new DialogInfo();
                    // On failure the user stays signed in and sees the error in a one-button
                    // dialog, closed through dialog_button_single below.
                    dialogInfo.setmDialogMessage(e.getMessage().toString());
                    dialogInfo.setmSingleText(context.getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show((Activity)context, dialogInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        // Each list row opens its own screen, and most also log an analytics event first; the
        // att_notice and recommend_code rows do not.
        switch (view.getId()) {
            case R.id.logout_btn://注销
                DataAnalyticsHelper.logEvent("设置-注销登录", true);
                logout(mContext);
                break;
            case R.id.person_info_layout:
                DataAnalyticsHelper.logEvent("设置-个人信息", true);
                intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.att_notice_layout:
                intent = new Intent(this, AttNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.sys_settings_layout:
                DataAnalyticsHelper.logEvent("设置-系统设置", true);
                intent = new Intent(this, SystemSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.device_manager_layout:
                DataAnalyticsHelper.logEvent("设置-设备管理", true);
                intent = new Intent(this, DeviceManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.bind_compony_layout://绑定企业
                DataAnalyticsHelper.logEvent("设置-绑定企业", true);
                intent = new Intent(this, RealeaseBindComponyActivity.class);
                startActivity(intent);
                break;
            case R.id.account_safe_layout://账号与安全
                DataAnalyticsHelper.logEvent("设置-账号与安全", true);
                intent = new Intent(this, AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend_code_layout://分享邀请码
                intent = new Intent(this, RecommedCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.left_layout: //返回键
                finish();
                break;
            case R.id.dialog_button_single://取消
                ZKCustomDialogUtils.cancel();
                break;
        }
    }
}
