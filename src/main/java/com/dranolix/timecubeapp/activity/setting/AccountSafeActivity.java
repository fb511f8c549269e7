/*
 * Shows the account and security settings screen and dispatches its clicks: the back area finishes
 * the activity, the single dialog button dismisses the shared custom dialog, and the
 * change-password row logs an analytics event and then opens ChangePwdActivity.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;

/**
 * 账号与安全设置
 */
public class AccountSafeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.item_account_safe), getString(R.string.action_settings));
        initView();
    }

    public void initView() {

    }

    @Override
    public void onClick(View v) {

        // super.onClick runs first, so any click handling in BaseActivity happens before the id
        // switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;

            case R.id.modify_pwd_layout:
                // 修改密码
                DataAnalyticsHelper.logEvent("账号与安全-修改密码", true);

                // The analytics event is logged before navigation, so a tap is counted even if the
                // password screen is later left without submitting.
                Intent modifyPwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(modifyPwdIntent);
                break;

        }
    }

}
