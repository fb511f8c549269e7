/*
 * Builds the overtime request form on top of RequestBaseActivity. It tags the request as type
 * 1004, then sets the title, the submit button, begin and end date rows, a duration field and a
 * reason field. Click and result handling go straight to the base class.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;

public class OverWorkActivity extends RequestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        // 1004 is the same value RequestTypeActivity checks when it asks the server for "Over
        // Time" subtypes.
        setType(1004);
        
        initView();
        setTitleAndReturnText(contentView, getString(R.string.title_activity_overwork), getString(R.string.title_activity_request_review));
        setRightLayout(contentView, getString(R.string.action_submit));

        // The begin and end rows receive the same -2 and 1 arguments, so both dates are set up the
        // same way.
        setRequestBeginDate(getString(R.string.section_title_begin_date), -2, 1);
        setRequestEndDate(getString(R.string.section_title_end_date), -2, 1);
        setRequestDuration(getString(R.string.section_title_overwork_duration), getString(R.string.section_overtime_edit_hint));
        setRequestReasonText(R.string.section_title_overwork_reason);

    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
