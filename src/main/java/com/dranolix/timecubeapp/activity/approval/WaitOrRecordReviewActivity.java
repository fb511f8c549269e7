/*
 * Shows a paged, pull-to-refresh list of the current employee's approvals for the type given in
 * the "type" intent extra, under the "title" extra. initView starts the first page load; onRefresh
 * restarts at page 1 and onLoad asks for the next page, both through loadList. loadList replaces
 * or appends rows in mList and builds or updates the adapter. When a row's review choice changes,
 * onCheckBoxChange sends the review to the server and, on success, removes that row. mList,
 * mAdapter and mCurPage are shared state that these callbacks read and rewrite.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.RequestAdapter;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 审批流程中的待我审批和审批记录---调用同一个layout
 */

public class WaitOrRecordReviewActivity extends BaseActivity implements ReFlashListView.OnRefreshListener,ReFlashListView.OnLoadListener, RequestAdapter.ICheckBoxChangeListener {
    private ReFlashListView mWaitOrRecordListview;
    private RequestAdapter mAdapter;
    private LinearLayout mNoDataLayout;
    /**
     * Backing list for the adapter: a refresh clears it, each further page appends to it, and a
     * successful review removes one entry.
     */
    private List<ZKApproval> mList = new ArrayList<>();
    String mTitle = "";
    /**
     * Approval type from the intent, 0 when absent, sent unchanged with every list query.
     */
    int mType = 0;

    /**
     * Next page to request, recomputed from the size of mList after each successful load.
     */
    private int mCurPage = 1;                   //分页加载
    private int mPageSize = 20;

    /**
     * Compared with the "code" entry of the review response map; any other code shows the
     * review-failed dialog.
     */
    public static final String REFISTER_SUCCESS_CODE = "00000000";          //成功的返回码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mType = intent.getIntExtra("type", 0);
        setTitleAndReturnText(contentView, mTitle, getString(R.string.title_msg_request_review));
        // initView starts the first load, so the title is set before any data arrives.
        initView();
    }

    public void initView() {
        mWaitOrRecordListview = (ReFlashListView) findViewById(R.id.wait_or_record_listview);
        mWaitOrRecordListview.setOnLoadListener(this);
        mWaitOrRecordListview.setOnRefreshListener(this);
        mNoDataLayout = (LinearLayout) contentView.findViewById(R.id.no_data_layout);
        //获取数据
        loadList(null, true, mCurPage, mPageSize, mType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     *
     * @param widget       ListView 控件
     * @param isUp         是否拉至顶部刷新
     * @param cur_page     当前页
     * @param page_size    分页大小
     * @param approvalType 审批类型
     */
    public void loadList(final ReFlashListView widget, final boolean isUp, int cur_page, int page_size, int approvalType) {
        try {
            ZKCustomDialogUtils.show(this, 0);          // 需要加载的时候才显示对话框
            ZKApprovalAPI.queryApprovalList(getApplicationContext(), UserService.companyId, null, cur_page, page_size, UserService.empId, approvalType, new QueryListCallback<ZKApproval>() {
                @Override
                public void done(Map<String, Object> map, final List<ZKApproval> zkAttendanceList, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {                // 调用接口成功后
                        // Null on the first load from initView; otherwise it is the list view that
                        // asked, and its refresh and load indicators are ended here.
                        if (widget != null) {
                            widget.onRefreshComplete();
                            widget.onLoadComplete();
                        }

                        // totalRecords总记录数
                        int totalRecords = 0;
                        if (map != null) {
                            // totalRecords stays 0 when the response carries no map.
                            totalRecords = (int) map.get("totalRecords");
                        }

                        // A refresh drops the old rows and the adapter, so a fresh adapter is
                        // built below; an empty first page switches to the no-data layout and
                        // stops there.
                        if (isUp) {
                            mList.clear();
                            mAdapter = null;
                            mWaitOrRecordListview.removeAllViewsInLayout();
                            if (zkAttendanceList == null || zkAttendanceList.size() == 0) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                mWaitOrRecordListview.setVisibility(View.GONE);
                                return;
                            } else {
                                mNoDataLayout.setVisibility(View.GONE);
                                mWaitOrRecordListview.setVisibility(View.VISIBLE);
                            }
                        }

                        // When loading more pages, a null result list adds no rows.
                        if (zkAttendanceList != null) {
                            mList.addAll(zkAttendanceList);
                        }
                        // The next page follows from the rows held: with a page size of 20, 20
                        // rows give page 2 and 40 rows give page 3.
                        mCurPage = (mList.size() / mPageSize) + 1;
                        // The list view is told the server's total record count and how many rows
                        // are held so far.
                        mWaitOrRecordListview.setPageSize(totalRecords);
                        mWaitOrRecordListview.setResultSize(mList.size());
                        if (mList.size() >= totalRecords) {
                        }
                        // After a refresh mAdapter is null, so a new adapter is created on mList
                        // with this activity as its checkbox listener; on later pages the existing
                        // adapter gets the grown list.
                        if (mAdapter == null) {
                            mAdapter = new RequestAdapter(getApplicationContext(), mList, true);
                            mAdapter.setInterface(WaitOrRecordReviewActivity.this);
                            mWaitOrRecordListview.setAdapter(mAdapter);
                        } else {
                            mAdapter.onDateChange(mList);
                        }
                    } else {
                        // On a failed query only the held row count is passed again, and the rows
                        // already shown stay.
                        mWaitOrRecordListview.setResultSize(mList.size());
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wait_or_record_history;
    }

    /**
     * 单击RadioButton时触发
     *
     * @param reviewResult   审批结果
     * @param position       单击的记录的位置
     * @param approvalRecord 审批记录
     */
    @Override
    public void onCheckBoxChange(final int reviewResult, final int position, String approvalRecord) {
        // This dialog is cancelled at the start of the response callback, before any result dialog
        // is shown.
        ZKCustomDialogUtils.show(this, 0);
        try {
            // approvalRecord identifies the record under review, and reviewResult is sent exactly
            // as the adapter reported it.
            RequestService.getInstance().reviewApplication(getApplicationContext(), UserService.companyId, approvalRecord, -1, reviewResult, new OperateCallback() {
                @Override
                public void done(Map<String, Object> map, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    String code = "";
                    if (map != null) {
                        // code stays empty when there is no map, which leads to the failure dialog
                        // even when no exception was raised.
                        code = (String) map.get("code");
                    }

                    if (e == null) {                                                        // 调用接口成功
                        if (REFISTER_SUCCESS_CODE.equals(code)) {
                            DialogInfo dialogInfo = new DialogInfo();
                            // A result of 1 shows the pass message and 2 shows the deny message;
                            // any other value leaves the message unset.
                            if (reviewResult == 1) {
                                dialogInfo.setmDialogMessage(getString(R.string.action_pass_review_success));
                            } else if (reviewResult == 2) {
                                dialogInfo.setmDialogMessage(getString(R.string.action_deny_review_success));
                            }
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(WaitOrRecordReviewActivity.this, dialogInfo);

                            // The row is removed only when the server code is the success code. A
                            // position that is no longer valid, for example after a refresh, throws
                            // here.
                            mList.remove(position);                 // 移除单击的一条数据，刷新数据
                            mAdapter.onDateChange(mList);
                        } else {
                            DialogInfo dialogInfo = new DialogInfo();
                            dialogInfo.setmDialogMessage(getString(R.string.action_review_fail));
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(WaitOrRecordReviewActivity.this, dialogInfo);
                        }
                    } else {                                                                // 调用接口异常
                        DialogInfo dialogInfo = new DialogInfo();
                        // The exception's message is shown as it is in a single-button dialog.
                        dialogInfo.setmDialogMessage(e.getMessage().toString());
                        dialogInfo.setmSingleText(getString(R.string.action_close));
                        dialogInfo.setmDialogStyle(1);
                        ZKCustomDialogUtils.show(WaitOrRecordReviewActivity.this, dialogInfo);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoad(ReFlashListView listView) {
        // Asks for mCurPage, which loadList last set from the number of rows held.
        loadList(listView, false, mCurPage, mPageSize, mType);
    }

    @Override
    public void onRefresh(ReFlashListView listView) {
        // Resetting to page 1 before loading makes the refresh fetch the first page, which then
        // replaces all rows.
        mCurPage = 1;
        loadList(listView, true, mCurPage, mPageSize, mType);
    }
}
