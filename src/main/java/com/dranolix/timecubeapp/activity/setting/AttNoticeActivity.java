/*
 * Shows the attendance notification settings screen. initView binds four toggle buttons and two
 * text views from the layout and registers this activity as the checked-change listener of every
 * toggle. Back-area clicks finish the activity, and toggle changes all arrive in onCheckedChanged.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

/**
 * 考勤通知
 */
public class AttNoticeActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    private ToggleButton mSoundToggle;
    private ToggleButton mVibrationToggle;
    private ToggleButton mNotPunchToggle;
    private ToggleButton mExceptionToggle;
    private TextView mPunchText;
    private TextView mClockText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_att_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_att_notice), getString(R.string.action_settings));
        // initView runs after super.onCreate, so the findViewById lookups happen once the base
        // class has finished its own setup.
        initView();
    }


    public void initView() {
        mSoundToggle = (ToggleButton) findViewById(R.id.sound_toggle);
        mVibrationToggle = (ToggleButton) findViewById(R.id.vibration_toggle);
        mNotPunchToggle = (ToggleButton) findViewById(R.id.not_punch_toggle);
        mExceptionToggle = (ToggleButton) findViewById(R.id.exception_toggle);
        // All four toggles share one listener, so onCheckedChanged must tell them apart by view
        // id.
        mSoundToggle.setOnCheckedChangeListener(this);
        mVibrationToggle.setOnCheckedChangeListener(this);
        mNotPunchToggle.setOnCheckedChangeListener(this);
        mExceptionToggle.setOnCheckedChangeListener(this);
        mPunchText = (TextView) findViewById(R.id.punch_text);
        mClockText = (TextView) findViewById(R.id.clock_text);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No toggle id has its own case, so every change falls into the default branch and only
        // the button's own checked state changes.
        switch (buttonView.getId()) {
            default:
                break;
        }
    }


}
