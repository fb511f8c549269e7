/*
 * Handles the password step of phone sign-up: the phone number comes in with the launching intent,
 * and the form asks for a password twice plus agreement to the service terms. onClick checks the
 * form in a fixed order and stops at the first failure, showing a single-button dialog and
 * focusing that field. When every check passes, UserService.register is called with the intent's
 * number and the password, and success opens RegisterSuccessActivity. The agreement checkbox also
 * enables or disables the sign-up button directly, and the agreement link opens
 * ServiceAgreementActivity.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.List;
import java.util.Map;

public class RegisterSmsActivity extends BaseActivity implements View.OnClickListener  {
    public static final String TAG = RegisterSmsActivity.class.getName();
    // UI references.
    private EditText mPhoneView;
    private EditText mPasswordView;
    private CheckBox mAgreementCheckBox;
    private View mProgressView;
    private View mSignupFormView;
    private Button mSignUpBtn;
    /**
     * Read from the intent rather than the form; the registration request and the success screen
     * both use this value.
     */
    private String mPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_sms,
                null);
        setContentView(contentView);

        mPhone = getIntent().getStringExtra("phone");
        // Set up the signup form.
        mPhoneView = (EditText) findViewById(R.id.phone);
        mPasswordView = (EditText) findViewById(R.id.password);
        mAgreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);

        mSignUpBtn = (Button) findViewById(R.id.sign_up_button);

        findViewById(R.id.service_agreement).setOnClickListener(this);

        // Ties the sign-up button to the checkbox: checking it enables the button and clears any
        // earlier agreement error, and unchecking it disables the button again.
        mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSignUpBtn.setEnabled(true);
                    mAgreementCheckBox.setError(null);
                } else {
                    mSignUpBtn.setEnabled(false);
                }
            }
        });

        mSignupFormView = findViewById(R.id.phone_signup_form);
        mProgressView = findViewById(R.id.signup_progress);

        // The return label here reads as "exit", while the e-mail screen uses the title text for
        // both.
        setTitleAndReturnText(contentView, getString(R.string.title_activity_register),getString(R.string.action_exit));
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the wait dialog, logs in, and only after a successful login saves the number and
     * password under the "USERNAME" and "PASSWORD" preference keys before
     * finishAllActivity(false).
     */
    public void login(final String phone, final String pwd) {
        ZKCustomDialogUtils.show(RegisterSmsActivity.this, 0);
        UserService.getInstance().logIn(phone, pwd, getApplicationContext(),
                new QueryListCallback<ZKCompanyDetailInfo>() {
                    @Override public void done(Map<String, Object> params, List<ZKCompanyDetailInfo> list, IZKException e) {
                        ZKCustomDialogUtils.cancel();
                        if (null == e) {
                            SharePreferencesManager.putExtra(getApplicationContext(), "USERNAME", phone);
                            SharePreferencesManager.putExtra(getApplicationContext(), "PASSWORD", pwd);
                            Intent intent = new Intent(RegisterSmsActivity.this, RegisterSmsActivity.class);
                            startActivity(intent);
                            AppManager.getInstance().finishAllActivity(false);
                        } else {
                            // Error
                            DialogInfo info = new DialogInfo();
                            // On failure the exception's message text is shown directly as the
                            // dialog body.
                            info.setmDialogMessage(e.getMessage()
                                    .toString());
                            info.setmSingleText(getString(R.string.action_close));
                            info.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(RegisterSmsActivity.this, info);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sign_up_button:
                // Reset errors.
                mPhoneView.setError(null);
                mPasswordView.setError(null);
                mAgreementCheckBox.setError(null);

                // Store values at the time of the signup attempt.
                String phone = mPhoneView.getText().toString();
                String password = mPasswordView.getText().toString();

                // Each failing branch below sets both cancel and focusView, so focusView is never
                // null when cancel is true; the else-if chain means only the first failure is
                // reported.
                boolean cancel = false;
                View focusView = null;
                // Check that both passwords are entered, valid and the same
                if (TextUtils.isEmpty(phone)) {
                    DialogInfo info = new DialogInfo();
                    info.setmDialogMessage(getString(R.string.prompt_input_password));
                    info.setmSingleText(getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(this, info);
                    focusView = mPhoneView;
                    cancel = true;
                } else if (TextUtils.isEmpty(password)) {
                    DialogInfo info = new DialogInfo();
                    info.setmDialogMessage(getString(R.string.prompt_input_verify_password));
                    info.setmSingleText(getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(this, info);
                    focusView = mPasswordView;
                    cancel = true;
                } else if (!ZKTools.isPasswordValid(phone) && !ZKTools.isPasswordValid(password)) {
                    DialogInfo info = new DialogInfo();
                    info.setmDialogMessage(getString(R.string.prompt_pwd_num));
                    info.setmSingleText(getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(this, info);
                    focusView = mPasswordView;
                    cancel = true;
                } else if (!phone.equals(password)) {
                    DialogInfo info = new DialogInfo();
                    info.setmDialogMessage(getString(R.string.prompt_pwd_no_common));
                    info.setmSingleText(getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(this, info);
                    focusView = mPasswordView;
                    cancel = true;
                } else if (!mAgreementCheckBox.isChecked()) {
                    DialogInfo info = new DialogInfo();
                    info.setmDialogMessage(getString(R.string.error_agreement_required));
                    info.setmSingleText(getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(this, info);

                    focusView = this.mAgreementCheckBox;
                    cancel = true;
                }

                // Registration is requested only when every check above has passed.
                if (cancel) {
                    // There was an error; don't attempt registration and focus the
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    // Show a progress spinner and perform the registration.
                    ZKCustomDialogUtils.show(RegisterSmsActivity.this, 0);
                    // Registers with mPhone from the intent and the second password entry, passing
                    // false for the boolean flag; the e-mail screen instead reads its
                    // company-account flag from shared preferences.
                    UserService.getInstance().register(getApplicationContext(), mPhone, password, false,
                            new OperateCallback() {
                                @Override public void done(Map<String, Object> params, IZKException e) {
                                    ZKCustomDialogUtils.cancel();
                                    if (null == e) {
                                        // On success this activity is not finished, so it remains
                                        // on the back stack under the success screen.
                                        Intent intent = new Intent(RegisterSmsActivity.this, RegisterSuccessActivity.class);
                                        intent.putExtra("phone", mPhone);
                                        startActivity(intent);
                                    } else {
                                        // Error
                                        DialogInfo info = new DialogInfo();
                                        info.setmDialogMessage(e.getMessage().toString());
                                        info.setmSingleText(getString(R.string.action_close));
                                        info.setmDialogStyle(1);
                                        ZKCustomDialogUtils.show(RegisterSmsActivity.this, info);
                                    }
                                }
                            });
                }
                break;

            // Opens the terms screen without touching the form, so typed values and the checkbox
            // state are kept.
            case R.id.service_agreement:
                Intent serviceAgreementIntent = new Intent(this, ServiceAgreementActivity.class);
                startActivity(serviceAgreementIntent);
                break;

            case R.id.left_layout:
                finish();
                break;

            // Closes whichever single-button error dialog is currently showing.
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;

            default:
                break;
        }
    }

    private boolean isPhoneNumberValid(String phoneNumber) {
        return true;
    }


    /**
     * Requires more than four characters: "abcd" fails, "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }


    @Override
    public int getLayoutId() {
        // Matches the layout inflated in onCreate.
        return R.layout.activity_register_sms;
    }

    @Override
    public void finish() {
        // Unlike the e-mail activation screen, finishing here makes no AppManager call.
        super.finish();
    }
}
