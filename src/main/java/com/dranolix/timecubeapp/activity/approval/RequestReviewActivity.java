/*
 * Hub screen of the request section. Each tile opens a request form, the request history, the
 * admin review list or the draft box, and most tiles log a named analytics event first. The admin
 * tile is shown only for one reviewer role id. A badge shows how many locally stored drafts the
 * current employee has, and it is recounted every time the screen resumes.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.DraftApproval;
import com.dranolix.timecubeapp.database.DraftApprovalDao;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.flurry.DataAnalyticsHelper;

import de.greenrobot.dao.query.QueryBuilder;

public class RequestReviewActivity extends BaseActivity {

    private RelativeLayout mAdminLayout;
    private TextView       mDraftDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(contentView, getString(R.string.title_activity_request_review), getString(R.string.title_activity_main));
        setIsShowWarnText(false);
        initView();
    }
    
    public void initView() {
        mAdminLayout = (RelativeLayout) findViewById(R.id.admin_layout);
        mDraftDot = (TextView) findViewById(R.id.drafts_field_dot);
        // Visibility is decided once in onCreate from UserService.roleReviewerId; it is not
        // rechecked on resume.
        if("app.mine.approve".equals(UserService.roleReviewerId)) {
            mAdminLayout.setVisibility(View.VISIBLE);
        } else {
            mAdminLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts DraftApproval rows in the local database whose EmpId is the current employee; the
     * descending CommitDate order has no effect on a count.
     */
    private void getLastSendFailDraftCount() {
        QueryBuilder queryBuilder = new DBManager<DraftApproval, Long>(
                getApplicationContext(), DraftApproval.class).getTDao().queryBuilder();
        long draftCount = queryBuilder
                .orderDesc(DraftApprovalDao.Properties.CommitDate)
                .where(DraftApprovalDao.Properties.EmpId.eq(UserService.empId))
                .count();

        // The badge is hidden at zero and keeps its old text. A count of 5 shows "5", while 150
        // shows "99+" because anything from 100 up is capped.
        mDraftDot.setVisibility(draftCount > 0 ? View.VISIBLE : View.GONE);
        if(draftCount > 0)
        mDraftDot.setText(draftCount < 100 ? "" + draftCount : "99+"); 

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting here means drafts added or removed on other screens show up when the user
        // comes back.
        getLastSendFailDraftCount();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.re_clock_layout:
                DataAnalyticsHelper.logEvent("申请审批-签卡",true);
                startActivity(new Intent(this, ReClockActivity.class));
                break;
            case R.id.time_off_layout:
                DataAnalyticsHelper.logEvent("申请审批-请假",true);
                startActivity(new Intent(this, TimeOffActivity.class));
                break;
            case R.id.business_trip_layout:
                DataAnalyticsHelper.logEvent("申请审批-出差",true);
                startActivity(new Intent(this, BussinessTripActivity.class));
                break;

            case R.id.field_layout:
                DataAnalyticsHelper.logEvent("申请审批-外出",true);
                startActivity(new Intent(this, FieldActivity.class));
                break;

            // The overtime tile is the only form tile here that opens its screen without logging
            // an analytics event.
            case R.id.over_work_layout:
                startActivity(new Intent(this, OverWorkActivity.class));
                break;

            case R.id.request_history_layout:
                DataAnalyticsHelper.logEvent("申请审批-申请历史",true);
                startActivity(new Intent(this, RequestHistoryActivity.class));
                break;
                
            case R.id.admin_layout:
                DataAnalyticsHelper.logEvent("申请审批-管理员审批",true);
                startActivity(new Intent(this, AdminReviewActivity.class));
                break;
            case R.id.drafts_layout:
                DataAnalyticsHelper.logEvent("申请审批-草稿箱",true);
                startActivity(new Intent(this, DraftBoxActivity.class));
                break;

            // left_layout acts as the back control and closes this screen.
            case R.id.left_layout:
                finish();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_review;
    }
}
