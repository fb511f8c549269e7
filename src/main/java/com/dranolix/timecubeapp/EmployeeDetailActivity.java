/*
 * Shows either a colleague's contact card or the viewer's own work-hour bars, chosen by the
 * "is_my_rank" extra. onCreate first reads the extras into fields. setView then binds the widgets
 * and picks the visible layout section, and only after that does setData fill them, so the views
 * exist before any data is written. requestUserInfo queries the service for the employee id from
 * the "empId" extra, with a loading dialog open until its callback runs; a failure becomes a
 * dialog whose button tap reaches onClick.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.widget.view.CircleImageView;
import com.quanetia.android.widget.view.RoundRectView;

import java.util.Map;

public class EmployeeDetailActivity extends BaseActivity {

    private CircleImageView mEmpPhoto;
    private TextView mEmpName;
    private TextView mPraiseTotal;
    private TextView mEmpDept;
    private TextView mEmpJob;
    private TextView mEmpEmail;
    private TextView mEmpPhone;
    private TextView mEmpJodNumber;
    private LinearLayout mEmpInfoLayout;
    private LinearLayout mPraiseLayout;
    private LinearLayout mMyInfoLayout;
    private RoundRectView mWorkHourView;
    private RoundRectView mOTHourView;

    /**
     * Filled from the "emp_info" extra only outside my-rank mode; stays null otherwise.
     */
    private ZKWorkaholicsRank mZKWorkaholicsRank;
    private Employee mEmpDetail;
    private String mDeptName;
    private String mDeptPhotoUrl;
    /**
     * Decides both which layout section setView shows and which branch setData takes. It is set
     * once in onCreate, before either of them runs.
     */
    private boolean mIsMyRank = false;
    /**
     * Target employee id sent to the user-info query; it is 0 when the "empId" extra is absent.
     */
    private long givedEMpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_employee_detail, null);
        setContentView(contentView);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing flag defaults to false, so a caller that sends nothing gets the colleague
        // view.
        mIsMyRank = bundle.getBoolean("is_my_rank", false);
        givedEMpId = bundle.getLong("empId", 0);

        if (!mIsMyRank) {
            mZKWorkaholicsRank = (ZKWorkaholicsRank) intent.getSerializableExtra("emp_info");
        }
        // The null check leaves mEmpDetail null when no detail was passed; setData then writes
        // nothing to the colleague fields.
        if (intent.getSerializableExtra("emp_detail") != null) {
            mEmpDetail = (Employee) intent.getSerializableExtra("emp_detail");
        }
        mDeptName = intent.getStringExtra("dept_name");
        // Only a non-null URL is stored, so the field stays null when the extra is absent and
        // setData skips the image load.
        if (intent.getStringExtra("dept_photo_url") != null) {
            mDeptPhotoUrl = intent.getStringExtra("dept_photo_url");
        }

        Log.d("employee----", "employ " + mEmpDetail + " ,dept_name" + mDeptName);
        setTitleAndReturnText(contentView, getString(R.string.title_employee_detail),
                getString(R.string.title_activity_contact_book));
        // Must run before setData, which dereferences the widget fields assigned here.
        setView();

        setData(mEmpDetail, mDeptName, mDeptPhotoUrl);
    }

    public void setView() {
        mEmpPhoto = (CircleImageView) findViewById(R.id.emp_photo);
        mEmpName = (TextView) findViewById(R.id.emp_name);
        mPraiseTotal = (TextView) findViewById(R.id.praise_total);
        mEmpDept = (TextView) findViewById(R.id.emp_dept);
        mEmpJob = (TextView) findViewById(R.id.emp_job);
        mEmpEmail = (TextView) findViewById(R.id.emp_email);
        mEmpPhone = (TextView) findViewById(R.id.emp_phone);
        mEmpJodNumber = (TextView) findViewById(R.id.emp_job_number);
        mEmpInfoLayout = (LinearLayout) findViewById(R.id.emp_info_layout);
        mPraiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        mMyInfoLayout = (LinearLayout) findViewById(R.id.my_info_layout);
        mWorkHourView = (RoundRectView) findViewById(R.id.work_hour_view);
        mOTHourView = (RoundRectView) findViewById(R.id.ot_hour_view);
        // The praise section is hidden in both modes; only the info and my-info sections swap.
        if (mIsMyRank) {
            mEmpInfoLayout.setVisibility(View.GONE);
            mPraiseLayout.setVisibility(View.GONE);
            mMyInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mEmpInfoLayout.setVisibility(View.VISIBLE);
            mPraiseLayout.setVisibility(View.GONE);
            mMyInfoLayout.setVisibility(View.GONE);
        }

    }

    public void setData(Employee employee, String deptName, String deptPhotoUrl) {
        // My-rank mode ignores the arguments and draws two fixed bars. Their widths are multiples
        // of the work_time_per dimension, so a per-unit size of 10 px gives an 80 px work bar and
        // a 120 px overtime bar.
        if (mIsMyRank) {
            mWorkHourView.setmFillColor(getApplicationContext().getResources().getColor(R.color.green));
            // This left label and the "10" right label below are fixed text, not read from any
            // data.
            mWorkHourView.setmLeftText("\u6628\u5929");
            mWorkHourView.setmBeginX(
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_rank_x));
            mWorkHourView.setmWidth(
                    8 * getApplicationContext().getResources().getDimensionPixelSize(R.dimen.work_time_per));

            mWorkHourView.setmHeight(
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_rank_roundview_height));

            mOTHourView.setmFillColor(getApplicationContext().getResources().getColor(R.color.green));
            mOTHourView.setmRightText("10");
            mOTHourView.setmBeginX(
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_rank_x));
            mOTHourView.setmWidth(
                    12 * getApplicationContext().getResources().getDimensionPixelSize(R.dimen.work_time_per));
            mOTHourView.setmHeight(
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_rank_roundview_height));
        } else {
            // A null employee leaves the colleague fields at their layout defaults.
            if (employee != null) {
                mEmpName.setText(employee.getFirst_name());
                mEmpDept.setText(deptName);
                mEmpEmail.setText(employee.getEmail());
                mEmpPhone.setText(employee.getPhone());
                mEmpJodNumber.setText(employee.getJob_number());
                // The image loader is called only for a non-empty URL; otherwise the photo view
                // keeps its layout image.
                if (!ZKTools.checkStringEmpty(deptPhotoUrl)) {
                    ImageLoader.getInstance().displayImage(deptPhotoUrl, mEmpPhoto);
                }
            }
        }
    }

    public void requestUserInfo() {
        // The loading dialog opened here is cancelled first thing in the callback, however the
        // request ends.
        ZKCustomDialogUtils.show(this, 0);
        UserService.getInstance(). // 填公司ID
                queryUserInfo(getApplicationContext(), UserService.companyId, UserService.empId, givedEMpId,
                        new OperateCallback() {

                            @Override
                            public void done(Map<String, Object> params, IZKException e) {
                                ZKCustomDialogUtils.cancel();
                                // The null and key checks mean a missing "results" entry is never
                                // cast.
                                if (e == null) {
                                    if ((params != null) && (params.containsKey("results"))) {
                                        final ZKUser user = (ZKUser) params.get("results");
                                    }
                                } else {
                                    DialogInfo mDialogInfo = new DialogInfo();
                                    mDialogInfo.setmDialogMessage(e.getMessage());
                                    // The close text goes on the dialog's single button. A tap on
                                    // dialog_button_single reaches onClick, which cancels the
                                    // dialog.
                                    mDialogInfo.setmSingleText(
                                            EmployeeDetailActivity.this.getString(R.string.action_close));
                                    mDialogInfo.setmDialogStyle(1);
                                    ZKCustomDialogUtils.show(EmployeeDetailActivity.this, mDialogInfo);
                                }
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        // A tap on left_layout closes the screen; dialog_button_single dismisses the error dialog
        // raised by requestUserInfo.
        switch (view.getId()) {
        case R.id.left_layout:
            finish();
            break;
        case R.id.dialog_button_single:
            ZKCustomDialogUtils.cancel();
            break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_detail;
    }
}
