/*
 * Registration step that asks whether to create a company or a personal account for the phone or
 * email passed in as "phoneOrEmail". ZKTools.checkIfEmail sorts the value into email or phone, the
 * value is shown on screen, and the chosen account type is stored in shared preferences before
 * moving on. Email sign-ups go to the activation-mail screen. Phone sign-ups go to the SMS captcha
 * screen, with the original extra forwarded unchanged.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.utils.ZKTools;

public class AccountTypeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountTypeActivity";
    private Context mContext;
    private TextView mPhoneOrEmail;
    /**
     * onCreate sets exactly one of phone and email; the other stays null.
     */
    private String phone;
    private String email;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        String phoneOrEmail = getIntent().getStringExtra("phoneOrEmail");
        if (ZKTools.checkIfEmail(phoneOrEmail)) {
            email = phoneOrEmail;
        } else {
            phone = phoneOrEmail;
        }
        initView();
        AppManager.getInstance().addActivity(this);
    }

    private void initView() {
        findViewById(R.id.createComAccount).setOnClickListener(this);
        findViewById(R.id.createPersonalAccount).setOnClickListener(this);
        mPhoneOrEmail = (TextView) findViewById(R.id.phoneNumber);
        // Shows whichever of the two values onCreate set.
        mPhoneOrEmail.setText(TextUtils.isEmpty(phone) ? email : phone);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.createComAccount:
                // The company or personal flag is saved before navigation so that the later
                // registration screens can read it from shared preferences.
                SharePreferencesManager.setRegComAccount(this,true);
                goNextActivity();
                break;
            case R.id.createPersonalAccount:
                SharePreferencesManager.setRegComAccount(this,false);
                goNextActivity();
                break;
        }
    }

    public void goNextActivity(){
        // Email takes priority; a null or empty email means the phone route, which forwards the
        // raw extra rather than the phone field.
        if (!TextUtils.isEmpty(email)) {
            // 邮箱账号通过激活邮件完成注册
            Intent intent = new Intent(this, RegisterEmailActivateActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this,RegisterSmsCaptchaActivity.class);
        intent.putExtra("phoneOrEmail",getIntent().getStringExtra("phoneOrEmail"));
        startActivity(intent);
    }
}
