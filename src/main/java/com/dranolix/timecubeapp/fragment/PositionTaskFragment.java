/*
 * Lists the company's location tasks in pages of 20 with pull-to-refresh, load-more and a local
 * search by task name. The first load runs when the activity is created unless the fragment is
 * hidden or FieldClockInActivity.getIsNotifyArriveAndSign returns true, or else when the fragment
 * is first shown. Each successful response rebuilds mLists, which backs LocTaskAdapter, and copies
 * it into mCurrentList, the source that searchList filters. Tapping a task opens EmpTaskActivity,
 * and an employee id it returns is passed to FieldClockInActivity.goToPositionTrack.
 */
package com.dranolix.timecubeapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.field.EmpTaskActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.adapters.LocTaskAdapter;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PositionTaskFragment extends Fragment implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
    private static final String TAG = PositionTaskFragment.class.getName();
    private ReFlashListView mLocTaskLV;
    /**
     * Tasks loaded so far across pages, in display order; the adapter is built over this list.
     */
    private List<FieldTask> mLists = new ArrayList<>();
    /**
     * Replaced with a full copy of mLists after each successful load, so a search covers every
     * loaded page and is not narrowed by an earlier search.
     */
    private List<FieldTask> mCurrentList = new ArrayList<>(); //保存请求成功返回的数据，供搜索过滤使用
    private LocTaskAdapter mLocTaskAdapter;
    /**
     * Server total from the totalRecords parameter of the last successful response.
     */
    private int mTotalSize;

    private boolean mIsHidden = false;
    /**
     * Set on each request and never cleared in this class, so onHiddenChanged loads only when
     * nothing has been requested yet.
     */
    private boolean mIsLoadData = false;
    /**
     * Next 1-based page to request, reset to 1 before each reload.
     */
    private int mCurPage = 1;
    private int mPageSize = 20;
    private LinearLayout mNoDataLayout;
    private EditText mSearchEdit;
    private ImageView mIcon;
    private RelativeLayout mEdittextLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FieldClockInActivity", "PositionTaskFragment onCreateView");
        return inflater.inflate(R.layout.fragment_position_task, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("FieldClockInActivity", "PositionTaskFragment onActivityCreated");
        initView();

        // getActivity must be a FieldClockInActivity here; the cast fails otherwise.
        if(!mIsHidden && !((FieldClockInActivity)getActivity()).getIsNotifyArriveAndSign())
            requestRetLocTask(null, true);
    }

    @Override
    public void onResume() {
        Log.d("FieldClockInActivity", "PositionTaskFragment onResume");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("FieldClockInActivity", "PositionTaskFragment onHiddenChanged.hidden " + hidden);
        mIsHidden = hidden;
        if (!mIsHidden && !mIsLoadData) {
            DataAnalyticsHelper.logEvent("移动外勤-定位任务", true);

            // The request is made on the main thread, where the dialog and the callback's views
            // belong.
            requestRetLocTask(null, true);

        }
    }

    public void initView() {
        mSearchEdit = (EditText) getView().findViewById(R.id.search_edit);
        mIcon = (ImageView) getView().findViewById(R.id.search_icon);
        mSearchEdit.setOnKeyListener(onKeyListener);
        mSearchEdit.addTextChangedListener(textWatcher);

        mLocTaskLV = (ReFlashListView) getView().findViewById(R.id.loc_task_listview);
        mLocTaskLV.setOnLoadListener(this);
        mLocTaskLV.setOnRefreshListener(this);
        mNoDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        mEdittextLayout= (RelativeLayout) getView().findViewById(R.id.edit_layout);
        mLocTaskLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one against mLists, so position 1 opens the first task;
                // positions at or beyond mLists.size() + 1 are ignored.
                if ((position - 1) < mLists.size()) {
                    Intent intent = new Intent(getActivity(),
                            EmpTaskActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fieldTask",
                            (Parcelable) mLists.get(position - 1));
                    intent.putExtras(bundle);

                    // Started from the fragment with request code 1, so the result comes back to
                    // this fragment's onActivityResult under case 1.
                    PositionTaskFragment.this.startActivityForResult(intent, 1);
                }

            }
        });

    }

    /**
     * isUp true discards loaded tasks and the adapter and shows the search bar only if the page is
     * non-empty; false appends the page. view is the list to notify when refresh or load-more
     * finishes, or null.
     */
    public void requestRetLocTask(final ReFlashListView view, final boolean isUp) {
        mIsLoadData = true;
        try {
            // The dialog opens before the call and closes first thing in the callback, whatever
            // the outcome.
            ZKCustomDialogUtils.show(getActivity(), 0);
            LegWorkService.getInstance().getLegWorkRetLocTask(getActivity(), UserService.companyId, mCurPage, mPageSize, new QueryListCallback<FieldTask>() {
                @Override
                public void done(Map<String, Object> params, List<FieldTask> list, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        if (view != null) {
                            view.onRefreshComplete();
                            view.onLoadComplete();
                        }
                        if (params != null) {
                            // Cast straight to Integer, so the response must carry totalRecords
                            // whenever params is non-null.
                            mTotalSize = (Integer) params.get("totalRecords");
                        }

                        if (isUp) {
                            mLists.clear();
                            mLocTaskAdapter = null;
                            mLocTaskLV.removeAllViewsInLayout();
                            if (list == null || list.size() == 0) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                mLocTaskLV.setVisibility(View.GONE);
                                // An empty reload hides the search bar along with the list, since
                                // there is nothing to filter.
                                mEdittextLayout.setVisibility(View.GONE);
                                mSearchEdit.setVisibility(View.GONE);
                                mIcon.setVisibility(View.GONE);
                                return;
                            } else {
                                mNoDataLayout.setVisibility(View.GONE);
                                mLocTaskLV.setVisibility(View.VISIBLE);
                                mEdittextLayout.setVisibility(View.VISIBLE);
                                mSearchEdit.setVisibility(View.VISIBLE);
                                mIcon.setVisibility(View.VISIBLE);
                            }

                        }
                        mLists.addAll(list);
                        // mCurrentList is refilled after mLists so both hold the same tasks once a
                        // load ends.
                        mCurrentList.clear();
                        mCurrentList.addAll(mLists); //保存同步成功后的数据
                        // Example: 40 tasks loaded with page size 20 gives 40 / 20 + 1 = 3 as the
                        // next page.
                        mCurPage = mLists.size() / mPageSize + 1;
                        mLocTaskLV.setPageSize(mTotalSize);
                        mLocTaskLV.setResultSize(mLists.size());
                        // Built once per reload from mLists; a load-more response only notifies
                        // the existing adapter.
                        if (mLocTaskAdapter == null) {
                            mLocTaskAdapter = new LocTaskAdapter(getActivity(), mLists);
                            mLocTaskLV.setAdapter(mLocTaskAdapter);
                        } else {
                            mLocTaskAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any error, on reload or load-more alike, hides the list and search
                        // controls and shows the empty layout.
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mLocTaskLV.setVisibility(View.GONE);
                        mEdittextLayout.setVisibility(View.GONE);
                        mSearchEdit.setVisibility(View.GONE);
                        mIcon.setVisibility(View.GONE);
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult ptf act=" + requestCode);
        FragmentActivity parent = getActivity();
        // resultCode is compared with Activity.RESULT_OK through the parent instance; other
        // results do nothing.
        if (resultCode == parent.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // getExtras is dereferenced directly, so the result intent must carry
                        // extras; a missing empId reaches goToPositionTrack as null.
                        String empId = data.getExtras().getString("empId");
                        ((FieldClockInActivity) getActivity()).goToPositionTrack(empId);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoad(ReFlashListView view) {
        Log.d("ReFlashListView", "ReFlashListView onload");
        // Keeps mCurPage, so it fetches the page after those already loaded.
        requestRetLocTask(view, false);
    }

    @Override
    public void onRefresh(ReFlashListView view) {
        Log.d("ReFlashListView", "ReFlashListView onRefresh");
        // Restarts at page 1 so the response replaces mLists.
        mCurPage = 1;
        requestRetLocTask(view, true);
    }
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isWork = false;
            // Only the Enter key-down is handled: it hides the soft keyboard and returns true to
            // consume the event; all other key events return false and pass on.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                isWork = true;
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mSearchEdit
                                    .getApplicationWindowToken(),
                            0);
                }
            }
            return isWork;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d(TAG, "afterTextChanged.");
            String searchStr = mSearchEdit.getText().toString().trim();
            if ("".equals(searchStr)) { //如果查询的字段等于空，则重新请求完整列表
                mCurPage = 1;
                // mLocTaskLV is passed so its refresh and load indicators are completed when the
                // reload returns.
                requestRetLocTask(mLocTaskLV, true);
            } else { //如果查询字段不等于空则显示查询后的结果
                Log.d(TAG, "searchList called.");
                searchList(searchStr);
            }
        }
    };
    /**
     * Case-sensitive substring match on task name over mCurrentList, e.g. "store" matches "store
     * visit" and "main store" but not "Store". Needs mLocTaskAdapter from an earlier successful
     * non-empty load.
     */
    private void searchList(String searchTaskName) {
        // The dialog is shown and closed within this call, around a synchronous filter loop.
        ZKCustomDialogUtils.show(getActivity(), 0);
        List<FieldTask> result = new ArrayList<>();
        for(FieldTask item : mCurrentList) {
            if(item.getTaskName().contains(searchTaskName))
                result.add(item);
        }
        Log.d(TAG, "searchList called.result =" + result);
        // The adapter's list is mLists itself, so refreshData filters mLists and item clicks
        // index the shown tasks.
        mLocTaskAdapter.refreshData(result);
        ZKCustomDialogUtils.cancel();
    }
}
