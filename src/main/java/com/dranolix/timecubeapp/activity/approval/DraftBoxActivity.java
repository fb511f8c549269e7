/*
 * Lists the signed-in employee's saved approval drafts, newest commit date first, and lets the
 * user delete them in an edit mode. Drafts are loaded once from the database in initView and
 * handed to DraftBoxAdapter together with the employee record. The adapter holds selection and
 * removal and reports the remaining count back, so the screen can switch to its empty state. The
 * header's right button toggles edit mode, which shows a bottom bar with select-all and delete.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.DraftBoxAdapter;
import com.dranolix.timecubeapp.database.DraftApproval;
import com.dranolix.timecubeapp.database.DraftApprovalDao;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.tool.ZKTool;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DraftBoxActivity extends BaseActivity {

    /**
     * Drafts owned by UserService.empId, loaded once and given to the adapter.
     */
    public List<DraftApproval> mList;
    public ListView mListView;
    LinearLayout mNoDataLayout;
    RelativeLayout mDraftBoxBottomBar;
    Button mDraftBoxBottomBarSelectAll, mDraftBoxBottomBarDelete;

    /**
     * Stays null when no drafts are found; in that case the empty branch calls hiddenRightLayout,
     * so edit mode is not offered.
     */
    private DraftBoxAdapter mDraftBoxAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft_box;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleAndReturnText(getString(R.string.title_activity_drafts_review), getString(R.string.title_activity_request_review));
        setRightLayout(getString(R.string.draft_edit));

        mListView = (ListView) contentView.findViewById(R.id.draft_box_listview);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mDraftBoxBottomBar = (RelativeLayout) contentView.findViewById(R.id.draft_box_bottom_bar);
        mDraftBoxBottomBarSelectAll = (Button) contentView.findViewById(R.id.draft_box_bottom_bar_select_all);
        mDraftBoxBottomBarDelete = (Button) contentView.findViewById(R.id.draft_box_bottom_bar_delete);

        // greenDAO builds one SQL query with the empId filter and a descending CommitDate order,
        // whatever order the builder calls are made in.
        QueryBuilder queryBuilder = new DBManager<>(getApplicationContext(), DraftApproval.class).getTDao().queryBuilder();
        mList = queryBuilder
                .orderDesc(DraftApprovalDao.Properties.CommitDate)
                .where(DraftApprovalDao.Properties.EmpId.eq(UserService.empId)).list();

        // The employee record goes to the adapter with the drafts.
        Employee employee = DBMulManager.getEmpByEmpId(this, UserService.empId);


        if (mList == null || mList.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            hiddenRightLayout();
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mDraftBoxAdapter = new DraftBoxAdapter(this, mList, employee);
            mDraftBoxAdapter.setOnDataChangeListener(new DraftBoxAdapter.onDataChangeListener() {
                @Override
                public void onDataRemove(int leftCount) {
                    if (leftCount == 0) {
                        DraftBoxActivity.this.showData(false);
                    }
                }
            });
            // A footer 12dp tall in the general background colour gives a gap below the last
            // draft. It is added before setAdapter, as older platform versions require.
            AbsListView.LayoutParams paramGap = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ZKTool.dip2px(this ,12.0));

            LinearLayout footer = new LinearLayout(this);
            footer.setBackgroundColor(getResources().getColor(R.color.general_background));
            footer.setLayoutParams(paramGap);
            mListView.addFooterView(footer);

            mListView.setAdapter(mDraftBoxAdapter);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_layout:
                Log.d("DraftBoxActivity", "isEditStatus " + mDraftBoxAdapter.isEditStatus());
                // Flips edit mode. Leaving it clears every selection, so picks do not carry over
                // to the next edit session.
                mDraftBoxAdapter.setEditStatus(!mDraftBoxAdapter.isEditStatus());
                if (!mDraftBoxAdapter.isEditStatus()) {
                    mDraftBoxAdapter.cancelAllSelectStatus();
                }

                // The right label and the three bottom-bar views follow the new mode: Cancel and
                // visible while editing, Edit and gone otherwise.
                setRightLayout(mDraftBoxAdapter.isEditStatus() ? getString(R.string.cancel) : getString(R.string.draft_edit));
                mDraftBoxBottomBar.setVisibility(mDraftBoxAdapter.isEditStatus() ? View.VISIBLE : View.GONE);
                mDraftBoxBottomBarSelectAll.setVisibility(mDraftBoxAdapter.isEditStatus() ? View.VISIBLE : View.GONE);
                mDraftBoxBottomBarDelete.setVisibility(mDraftBoxAdapter.isEditStatus() ? View.VISIBLE : View.GONE);
                break;
            case R.id.draft_box_bottom_bar_select_all:
                Log.d("DraftBoxActivity", "select all");
                mDraftBoxAdapter.selectAll();
                break;
            case R.id.draft_box_bottom_bar_delete:
                Log.d("DraftBoxActivity", "delete");
                // The count is checked right after removal, so deleting every draft swaps in the
                // empty view even if the adapter's listener already did.
                mDraftBoxAdapter.removeSelectedDraft();
                if (mDraftBoxAdapter.getCount() == 0) {
                    showData(false);
                }
                break;
        }
    }

    /**
     * Called with false here. That hides the list and the bottom-bar views with GONE and shows the
     * empty layout; true would set them all to INVISIBLE. The right button is hidden either way.
     */
    private void showData(boolean isShow) {
        mListView.setVisibility(isShow ? View.INVISIBLE : View.GONE);
        mDraftBoxBottomBar.setVisibility(isShow ? View.INVISIBLE : View.GONE);
        mDraftBoxBottomBarSelectAll.setVisibility(isShow ? View.INVISIBLE : View.GONE);
        mDraftBoxBottomBarDelete.setVisibility(isShow ? View.INVISIBLE : View.GONE);
        mNoDataLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        hiddenRightLayout();
    }
}
