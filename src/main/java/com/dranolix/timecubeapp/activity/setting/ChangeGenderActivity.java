/*
 * Lets the user pick a gender with two radio buttons and hands the choice back to the caller. The
 * screen is pre-checked from the "gender" int extra, and a click on either button returns "1" or
 * "2" under the "result" key with RESULT_OK and closes.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;

public class ChangeGenderActivity extends BaseActivity {

    RadioButton mManBtn;
    RadioButton mWoManBtn;
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }



    private void initView() {
        setTitleAndReturnText("", getString(R.string.user_info));
        mManBtn = (RadioButton) findViewById(R.id.man_btn);
        mWoManBtn = (RadioButton) findViewById(R.id.woman_btn);
        // A missing "gender" extra reads as 1; each button is checked only when this value equals
        // its Config constant.
        int gendar = getIntent().getIntExtra("gender", 1);
        mManBtn.setChecked(Config.SEX_MAN == gendar);
        mWoManBtn.setChecked(Config.SEX_WOMEN == gendar);

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        // A fresh Intent and Bundle are built per click, so only the value chosen by this click is
        // returned.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.d("ChangeGender", "onClick");
        switch (v.getId()) {
            case R.id.man_btn:
                // The man button returns the string "1" and the woman button returns "2", both
                // under "result".
                bundle.putString("result", "1");
                break;
            case R.id.woman_btn:
                bundle.putString("result", "2");
                break;
            case R.id.left_layout:
                finish();
                break;

            default:
                break;
        }
        intent.putExtras(bundle);
        // Code after the switch runs for every click, so the result is set and the activity
        // finishes here.
        setResult(RESULT_OK, intent);
        finish();
    }

}
