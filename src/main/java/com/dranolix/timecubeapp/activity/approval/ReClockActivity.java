/*
 * Builds the re-clock request form on top of RequestBaseActivity. It tags the request as type 1003
 * and shows one date row, a re-clock type row and a reason field, with no end date or duration.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;

public class ReClockActivity extends RequestBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 1003 is the value that makes RequestTypeActivity build its choices from the local
        // reclock_types array instead of querying the server.
        setType(1003);

        initView();
        setTitleAndReturnText(contentView, getString(R.string.title_activity_re_clock), getString(R.string.title_activity_request_review));
        setRightLayout(contentView, getString(R.string.action_submit));

        setRequestBeginDate(getString(R.string.section_title_pre_clock_date), -2, 1);
        setRequestType(getString(R.string.section_title_reclock_type));
        setRequestReasonText(R.string.section_title_pre_clock_reason);

    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
