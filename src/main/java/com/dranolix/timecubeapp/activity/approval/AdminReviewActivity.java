/*
 * Presents an approver's review menu and routes each tap. The back area closes the screen. The
 * pending entry and the record entry both open WaitOrRecordReviewActivity with a localized title
 * and an integer type extra: 0 for pending and 3 for the record list. During creation the screen
 * sets its header and registers itself with the AppManager singleton.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

public class AdminReviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(contentView,getString(R.string.title_activity_admin_review),getString(R.string.title_activity_request_review));
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_review;
    }

    @Override
    public void onClick(View v) {
        // One intent is built before the switch and shared by both review branches; the back
        // branch creates it but never starts it.
        Intent intent = new Intent(this,WaitOrRecordReviewActivity.class);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.wait_review_layout:
                //待审批
                intent.putExtra("title",getResources().getString(R.string.action_request_wait));
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.review_record_layout:
                //审批记录
                intent.putExtra("title",getResources().getString(R.string.action_request_pass_record));
                intent.putExtra("type",3);
                startActivity(intent);
                break;
        }

    }



}
