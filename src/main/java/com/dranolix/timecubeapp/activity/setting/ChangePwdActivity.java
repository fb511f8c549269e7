/*
 * Validates an old, new and confirm password form and submits the change through UserService.
 * changePwd runs its checks in a fixed order and stops at the first failure, showing that message
 * in a one-button dialog. Only when every check passes does it show a progress dialog and call the
 * service. The callback records success in isChangeSucceed and blanks the stored "PASSWORD"
 * preference. Closing the result dialog then reads that flag to decide whether to log out through
 * SettingsActivity.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;

import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mConfirmNewPwd;
    /**
     * Set only by the service callback on success, and read when the single dialog button is
     * tapped.
     */
    private boolean isChangeSucceed = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.modify_password), getString(R.string.item_account_safe));
        setRightLayout(getString(R.string.action_submit));
        initView();
    }

    public void initView() {
        mOldPwd = (EditText) findViewById(R.id.old_pwd_edit);
        mNewPwd = (EditText) findViewById(R.id.new_pwd_edit);
        mConfirmNewPwd = (EditText) findViewById(R.id.confirm_new_pwd_edit);
    }

    public void changePwd() {

        String oldPwd = mOldPwd.getText().toString();
        String newPwd = mNewPwd.getText().toString();
        String confirmNewPwd = mConfirmNewPwd.getText().toString();


        // Holds the first validation message found; staying null means every check passed and the
        // request may be sent.
        String str = null;

        if (ZKTool.checkStringNull(oldPwd)) {
            str = getString(R.string.prompt_old_pwd_required);
        } else if (ZKTool.checkStringNull(newPwd)) {
            str = getString(R.string.prompt_new_pwd_required);
        } else if (ZKTool.checkStringNull(confirmNewPwd)) {
            str = getString(R.string.prompt_new_confirm_pwd_required);
        } else if(!ZKTool.checkInputNumber(oldPwd, 8, 20)||
                !ZKTool.checkInputNumber(newPwd, 8, 20)||
                !ZKTool.checkInputNumber(confirmNewPwd, 8, 20)) {
            // All three inputs must pass checkInputNumber with the bounds 8 and 20 before the
            // stored password is compared.
            str = getString(R.string.prompt_pwd_num);
        } else if(!oldPwd.equals(SharePreferencesManager.getStringExtra(getApplicationContext(), "PASSWORD", ""))) {
            // The old password is compared with the locally stored "PASSWORD" preference, so a
            // wrong old password is rejected without calling the service.
            str = getString(R.string.str_old_pwd_wrong);
        } else if (newPwd.equals(oldPwd)) {
            str = getString(R.string.prompt_diff_pwd_required);
        } else if (!newPwd.equals(confirmNewPwd)) {
            str = getString(R.string.prompt_diff_new_pwd_required);
        }



        // One DialogInfo serves both branches; it is final so the anonymous callback can fill it
        // in.
        final DialogInfo dialogInfo = new DialogInfo();
        if (str == null) {
            // The progress dialog stays up until the callback cancels it, and then the same
            // utility shows the result dialog.
            ZKCustomDialogUtils.show(this, 0);
            UserService.getInstance().changePassword(getApplicationContext(), oldPwd, newPwd, new OperateCallback() {
                @Override
                public void done(Map<String, Object> result, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    String message;
                    if (e == null) {
                        message = getString(R.string.modify_success);
                        isChangeSucceed = true;
                        // After a successful change the stored password is blanked, and the logout
                        // that follows the dialog close relies on isChangeSucceed set just above.
                        SharePreferencesManager.putExtra(getApplicationContext(), "PASSWORD", "");
                    } else {
                        message = getString(R.string.modify_fail);
                    }
                    dialogInfo.setmDialogMessage(message);
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(ChangePwdActivity.this,dialogInfo);
                }
            });
        } else {

            dialogInfo.setmDialogMessage(str);
            dialogInfo.setmSingleText(getString(R.string.action_close));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show(this,dialogInfo);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:  //提交
                changePwd();
                break;

            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                // A logout happens only after a successful change, and only once the user closes
                // the result dialog; validation or failure dialogs just close.
                if (isChangeSucceed)
                SettingsActivity.logout(this);
                break;
        }
    }



}
