/*
 * Sets up a business-trip request form on top of RequestBaseActivity. It sets request type 1006,
 * builds the views, then fills in the header, a submit button, begin and end date sections, an
 * address-choice row with a map prompt, and the reason label. Clicks and activity results go
 * straight to the base class.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;

public class BussinessTripActivity extends RequestBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType(1006);
        initView();
        setTitleAndReturnText(contentView,getString(R.string.title_activity_business_trip),getString(R.string.title_activity_request_review));
        setRightLayout(contentView,getString(R.string.action_submit));
        // The begin and end dates get the same -2 and 1 arguments, so both sections are set up
        // alike.
        setRequestBeginDate(getString(R.string.section_title_begin_date),-2,1);
        setRequestEndDate(getString(R.string.section_title_end_date),-2,1);
        setRequestType(getString(R.string.prompt_choose_address), getString(R.string.prompt_open_map));
        setRequestReasonText(R.string.section_title_business_trip_reason);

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
