/*
 * Registration entry screen where the user types a phone number or email. A text watcher enables
 * the Next button only while the input passes phone or email validation. Tapping Next shows a
 * progress dialog, disables the button and asks UserService to verify the value; on success
 * AccountTypeActivity opens with that value. The REFISTER_FAIL_CODE error shows a two-button
 * dialog offering login and stores the value under "ACCOUNT" in shared preferences, and any other
 * error shows a one-button dialog with the error message. The dialog's buttons are handled in the
 * same onClick switch as the screen's own buttons.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;

/**
 * 注册界面
 * 首先输入手机号或者邮箱，进行识别有效性
 */
public class RegisterActivity extends BaseActivity {


    private EditText mPhoneOrEmailEdit;
    private Button mNextBtn;

    public static final String TAG = RegisterActivity.class.getName();
    /**
     * Verification error code that this screen treats as an account already registered, triggering
     * the "exists" prompt and the go-to-login dialog.
     */
    public static final String REFISTER_FAIL_CODE = "E1ASU103";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated here and kept in contentView, which the three-argument title
        // setter below receives.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_register,null);
        setContentView(contentView);

        initView();
        setTitleAndReturnText(contentView,getString(R.string.title_activity_register),getString(R.string.prompt_return));
        AppManager.getInstance().addActivity(this);
    }

    public void initView() {
        mPhoneOrEmailEdit = (EditText) findViewById(R.id.phoneoremail_edit);
        mPhoneOrEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is re-evaluated on every change to the text.
                if (checkInputValid(s.toString())) {
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Assigned right after the watcher is attached, before any typing can fire the watcher
        // that uses it.
        mNextBtn = (Button) findViewById(R.id.phoneoremail_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.phoneoremail_btn:
                mPhoneOrEmailEdit.setError(null);
                final String phoneOrEmail = mPhoneOrEmailEdit.getText().toString();
                // Empty input stops here without an error message; setError(null) clears rather
                // than sets one.
                if (phoneOrEmail == null || "".equals(phoneOrEmail)) {
                    mPhoneOrEmailEdit.setError(null);
                    return;
                }

                // The button stays disabled until the callback re-enables it, so a second
                // verification cannot start while one is pending.
                ZKCustomDialogUtils.show(this, 0);
                mNextBtn.setEnabled(false);

                UserService.getInstance().verifyPhoneOrEmail(getApplicationContext(), phoneOrEmail, new OperateCallback() {

                    @Override
                    public void done(Map<String, Object> data, IZKException e) {

                        // The progress dialog is closed first in every outcome, before any result
                        // dialog is shown.
                        ZKCustomDialogUtils.cancel();
                        if (null == e) {
                            Intent intent = new Intent(RegisterActivity.this, AccountTypeActivity.class);
                            intent.putExtra("phoneOrEmail", phoneOrEmail);
                            startActivity(intent);
                        } else {

                            DialogInfo dialogInfo = new DialogInfo();
                            if (REFISTER_FAIL_CODE.equals(e.getCode().toString())) {
                                dialogInfo.setmDialogTitle(getString(R.string.prompt_warn));
                                if (ZKTools.checkIfEmail(phoneOrEmail)) {
                                    dialogInfo.setmDialogMessage(getString(R.string.prompt_email_exist));
                                } else {
                                    dialogInfo.setmDialogMessage(getString(R.string.prompt_phone_exist));
                                }
                                dialogInfo.setmLeftText(getString(R.string.action_cancel));
                                dialogInfo.setmRightText(getString(R.string.action_go_login));
                                dialogInfo.setmDialogStyle(2);
                                ZKCustomDialogUtils.show(RegisterActivity.this, dialogInfo);
                                // The typed value is kept in shared preferences under "ACCOUNT"
                                // while the dialog offers to go to login.
                                SharePreferencesManager.putExtra(getApplicationContext(), "ACCOUNT", phoneOrEmail);
                            } else {
                                // Any other error shows its own message in a one-button dialog.
                                dialogInfo.setmDialogMessage(e.getMessage().toString());
                                dialogInfo.setmSingleText(getString(R.string.action_close));
                                dialogInfo.setmDialogStyle(1);
                                ZKCustomDialogUtils.show(RegisterActivity.this, dialogInfo);

                            }

                        }
                        // Runs after success and after both failure paths, re-enabling Next and
                        // restoring its label.
                        mNextBtn.setEnabled(true);
                        mNextBtn.setText(R.string.action_next);
                    }
                });

                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.dialog_button_left:
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right:
                // Right button of the "exists" dialog: it closes the dialog, calls
                // exitWithoutActivity with LoginActivity, then finishes this screen.
                ZKCustomDialogUtils.cancel();
                AppManager.getInstance().exitWithoutActivity(LoginActivity.class);
                finish();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
        }

    }

    //判断手机号或邮箱的输入有效性
    public boolean checkInputValid(String phoneOrEmail) {
        // ZKTools.checkIfEmail chooses the validator: input it flags as email must pass isEmail,
        // and anything else must pass isPhoneNum; the result is false otherwise.
        boolean ret = false;

        if (ZKTools.checkIfEmail(phoneOrEmail)) {//输入是email
            ret = ZKTools.isEmail(phoneOrEmail);
        } else {
            ret = ZKTools.isPhoneNum(phoneOrEmail);
        }

        return ret;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

}
