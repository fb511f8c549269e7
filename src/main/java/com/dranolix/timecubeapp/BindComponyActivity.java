/*
 * Screen that binds the current account to a company by company number and job number. onCreate
 * reads the isLogin extra and the two input fields. Tapping the bind button runs bindCompony,
 * which validates the input, shows a progress dialog and calls ComponyService with an empty sn. On
 * success the screen finishes, first relaunching the app's launch activity when isLogin is true.
 * Errors and bad input appear in a single-button dialog that onClick closes.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.services.ComponyService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;

/**
 * 绑定企业：输入企业编号和工号，把当前账号绑定到该企业。
 * isLogin=true（登录时发现账号没有企业）：绑定成功后由启动页重新登录，这次登录能取到企业。
 */
public class BindComponyActivity extends BaseActivity {

    private EditText mCmpIdEdit;
    private EditText mJobNumberEdit;
    private boolean mIsLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_compony;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.bind_compony), getString(R.string.prompt_return));
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        mCmpIdEdit = (EditText) findViewById(R.id.bind_cmp_id);
        mJobNumberEdit = (EditText) findViewById(R.id.bind_job_number);
    }

    public void bindCompony() {
        String cmpId = mCmpIdEdit.getText().toString().trim();
        String jobNumber = mJobNumberEdit.getText().toString().trim();
        // isDigitsOnly is true for an empty string, so emptiness is checked separately; an id like
        // 00123 passes and is parsed to 123.
        if (!TextUtils.isDigitsOnly(cmpId) || TextUtils.isEmpty(cmpId) || TextUtils.isEmpty(jobNumber)) {
            showMessage(getString(R.string.prompt_bind_compony_input));
            return;
        }
        ZKCustomDialogUtils.show(this, 0);
        ComponyService.getInstance().bindCompony(getApplicationContext(), Long.parseLong(cmpId), jobNumber, "",
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> callbackParams, IZKException e) {
                        ZKCustomDialogUtils.cancel();
                        if (e != null) {
                            showMessage(e.getMessage());
                            return;
                        }
                        if (mIsLogin) {
                            // 从启动页重新登录
                            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            // CLEAR_TOP removes any activities above the launch activity when it
                            // is already in the task, so the user returns to the start screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // Runs in both cases, so this screen never stays open after a successful
                        // bind.
                        finish();
                    }
                });
    }

    private void showMessage(String message) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(message);
        dialogInfo.setmSingleText(getString(R.string.action_close));
        // The dialog's single button reaches onClick as dialog_button_single, which closes it.
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    @Override
    public void onClick(View v) {
        // super runs first, so the left title area still closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_compony_btn:
                bindCompony();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
            default:
                break;
        }
    }
}
