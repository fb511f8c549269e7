/*
 * Sets up a Field request form on RequestBaseActivity with request type 1007. It builds the views,
 * then fills in the header, a submit button, begin and end date sections and the reason label.
 * Unlike the business-trip form it adds no address row, and clicks and activity results go
 * straight to the base class.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;

public class FieldActivity extends RequestBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType(1007);
        initView();
        setTitleAndReturnText(contentView, getString(R.string.title_activity_field),getString(R.string.title_activity_request_review));
        setRightLayout(contentView,getString(R.string.action_submit));
        setRequestBeginDate(getString(R.string.section_title_begin_date),-2,1);
        setRequestEndDate(getString(R.string.section_title_end_date),-2,1);
        setRequestReasonText(R.string.section_title_field_reason);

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
