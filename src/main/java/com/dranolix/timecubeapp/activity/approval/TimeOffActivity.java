/*
 * Leave-request form built on RequestBaseActivity. onCreate sets the approval type code and binds
 * the views. It then sets the title, adds a submit action, and configures begin and end date
 * fields, a leave-type selector and a reason label. Clicks and activity results are passed
 * straight to the base class.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;

/**
 * 休假申请页面
 */
public class TimeOffActivity extends RequestBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType(1005);          // 审批类型
        initView();
        setTitleAndReturnText(contentView, getString(R.string.title_activity_time_off), getString(R.string.title_activity_request_review));
        setRightLayout(contentView, getString(R.string.action_submit));
        setRequestBeginDate(getString(R.string.section_title_begin_date), -2, 1);
        setRequestEndDate(getString(R.string.section_title_end_date), -2, 1);
        setRequestType(getString(R.string.section_title_timeoff_type));
        setRequestReasonText(R.string.section_title_timeoff_reason);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
