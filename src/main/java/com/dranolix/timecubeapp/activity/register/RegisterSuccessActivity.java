/*
 * Final registration screen reached with the phone number under "phone". Both the login button and
 * the back control save that number as the account and ask AppManager to close every registered
 * activity except LoginActivity. The overridden finish then also closes each activity held in the
 * inherited mActLists.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;

/*注册成功*/
public class RegisterSuccessActivity extends BaseActivity {

    public static final String TAG = RegisterSuccessActivity.class.getName();
    private Button mGoLoginBtn;

    private String mPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_success, null);

        setContentView(contentView);

        mPhone = getIntent().getStringExtra("phone");

        initView();
        AppManager.getInstance().addActivity(this);
    }

    public void initView() {

        mGoLoginBtn = (Button)findViewById(R.id.go_login_btn);

        // The return label uses the sign-in text because going back leads to login rather than to
        // the previous registration step.
        setTitleAndReturnText(contentView, getString(R.string.title_activity_register),
                getString(R.string.action_sign_in));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Saves the phone as the stored account before exitWithoutActivity leaves LoginActivity as the
     * screen to return to.
     */
    private void goLoginActivity() {
        SharePreferencesManager.saveAccount(this, mPhone);
        AppManager.getInstance().exitWithoutActivity(LoginActivity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.go_login_btn:
                goLoginActivity();
                finish();
                break;
            case R.id.left_layout:
                goLoginActivity();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes this activity first, then each activity in mActLists, so the whole registration
     * chain closes together.
     */
    @Override
    public void finish() {
        super.finish();
        int listLength = mActLists.size();
        if (mActLists != null && listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                Activity act = mActLists.get(i);
                act.finish();
            }
        }
    }

    public int getLayoutId() {
        return R.layout.activity_register_success;
    }
}
