/*
 * Lets the user pick a reviewer from the company's reviewer list and hands that choice back to the
 * activity that opened this one. onCreate binds the views, shows a loading dialog and asks
 * RequestService for the reviewers of UserService's company. The callback closes the dialog and,
 * when the list is not empty, passes it to initListview. Tapping a row stores the reviewer's name,
 * employee id and photo URL in shared preferences, returns the same values as result extras with
 * RESULT_OK, and finishes.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.ReviewerAdapter;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.List;
import java.util.Map;

/**
 * 审批流程中的转交给---选择审批人---Activity
 */

public class ReviewerActivity extends BaseActivity {
    /**
     * Made visible when the query returns rows, and hidden in favour of mNoDataLayout when it
     * returns none.
     */
    private ListView mReviewerListview;
    /**
     * Created on the first non-empty list only; a later call to initListview keeps the adapter and
     * listener that are already set.
     */
    private ReviewerAdapter mReviewerAdapter;
    private LinearLayout mNoDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before the query starts, so the views the callback shows or hides are
        // already bound when the result arrives.
        initView();
        setIsShowWarnText(false);
        setTitleAndReturnText(getString(R.string.title_activity_reviewer), getString(R.string.title_activity_re_clock));

        try {
            ZKCustomDialogUtils.show(this, 0);
            // The loading dialog shown just above is closed at the start of the callback in every
            // outcome, before the result is checked.
            RequestService.getInstance().queryReviewer(getApplicationContext(), UserService.getInstance().companyId, "", new QueryListCallback<ZKReviewer>() {
                @Override
                public void done(Map<String, Object> map, List<ZKReviewer> codes, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    // On error the failure is logged and shown to the user; an empty result shows
                    // the no-data layout.
                    if (e == null && codes != null && !codes.isEmpty()) {
                        Log.d("tag", "query my Reviewer list=" + codes.size());
                        mNoDataLayout.setVisibility(View.GONE);
                        mReviewerListview.setVisibility(View.VISIBLE);
                        initListview(codes);
                    } else if (e == null) {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mReviewerListview.setVisibility(View.GONE);
                    } else {
                        Log.d("tag", "query my Reviewer failed: " + e);
                        Toast.makeText(ReviewerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed; the screen stays as
            // it is.
            e.printStackTrace();
        }
    }

    /**
     * Binds the list and the no-data layout from the activity's layout; it must run before any
     * query result is handled.
     */
    public void initView() {
        mReviewerListview = (ListView) findViewById(R.id.reviewer_listview);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
    }

    /**
     * 初始化listview数据
     *
     * @param list 列表数据
     */
    public void initListview(final List<ZKReviewer> list) {
        // The final local lets the click listener read the same list the adapter shows, so a
        // tapped position maps to the reviewer at that index.
        final List<ZKReviewer> mList = list;
        Log.d("tag", "query my Reviewer mList=" + mList.size());
        if (mList != null & mList.size() > 0) {
            if (mReviewerAdapter == null) {
                mReviewerAdapter = new ReviewerAdapter(getApplicationContext(), mList);
                mReviewerListview.setAdapter(mReviewerAdapter);
                mReviewerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the tapped row's check image as selected just before the activity
                        // closes.
                        ImageView mCheckBox = (ImageView) view.findViewById(R.id.reviewer_checkbox);
                        mCheckBox.setSelected(true);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        String resultName = mList.get(position).getName();
                        String resultId = mList.get(position).getEmpId();
                        String resultPhotoUrl = mList.get(position).getEmpPhotoUrl();

                        //缓存起来
                        SharePreferencesManager.putExtra(ReviewerActivity.this, "reviewer_name", resultName);
                        // The same three values are kept under fixed preference keys, so they
                        // remain readable after this activity has finished.
                        SharePreferencesManager.putExtra(ReviewerActivity.this, "reviewer_emp_id", resultId);
                        SharePreferencesManager.putExtra(ReviewerActivity.this, "reviewer_photo_url", resultPhotoUrl);

                        // 把返回数据存入Bundle，之后取出回传给上一个Activity
                        bundle.putString("resultName", resultName);
                        bundle.putString("resultId", resultId);
                        bundle.putString("resultPhotoUrl", resultPhotoUrl);
                        intent.putExtras(bundle);
                        // RESULT_OK with the bundle goes to the activity that started this one for
                        // a result; finish then closes the picker.
                        ReviewerActivity.this.setResult(Activity.RESULT_OK, intent);
                        ReviewerActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reviewer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left layout of the title bar acts as the back button.
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
