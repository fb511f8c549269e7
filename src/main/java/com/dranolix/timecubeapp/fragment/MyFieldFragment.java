/*
 * Shows the current employee's field-out records as a paged list with pull-to-refresh and
 * load-more. onActivityCreated binds the views; each time the fragment is unhidden, and on
 * pull-to-refresh, requestMyField reloads from page 1, while load-more asks for the next page. The
 * callback replaces or extends mList, works out the next page number from how many records are
 * loaded, and creates the MyFieldAdapter only once per reload, later just notifying it. The empty
 * layout replaces the list when a reload brings no records or fails.
 */
package com.dranolix.timecubeapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.MyFieldAdapter;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.widget.listview.ReFlashListView;
import com.quanetia.android.widget.view.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFieldFragment extends Fragment implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
    /**
     * Saved in onCreateView because MyFieldAdapter is built with them later, inside the request
     * callback.
     */
    LayoutInflater mInflater = null;
    ViewGroup mContainer = null;
    View mView = null;
    private ReFlashListView mMyFieldListview;
    private MyFieldAdapter mMyFieldAdapter;
    int mPageSize = 5;
    /**
     * Next 1-based page to request; reset to 1 before a reload and recomputed from mList's size
     * after each successful response.
     */
    int mCurPage = 1;
    private List<MyField> mList = new ArrayList<>();
    /**
     * Server-side total from the totalRecords parameter; it keeps its old value when a response
     * omits it.
     */
    private int mTotalSize;
    private boolean mIsHidden = false;
    private LinearLayout mNoDataLayout;
    /**
     * Bound in initView and passed into each new MyFieldAdapter.
     */
    public FrameLayout mParent;
    public ImageView mBg;
    public PhotoView mPhotoView;
    private boolean mIsLoadData = false;
    AlphaAnimation out = new AlphaAnimation(1, 0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FieldClockInActivity", "MyFieldFragment onCreateView");
        mInflater = inflater;
        mContainer = container;
        return inflater.inflate(R.layout.fragment_my_field, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("FieldClockInActivity", "MyFieldFragment onActivityCreated");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FieldClockInActivity", "MyFieldFragment onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("FieldClockInActivity", "MyFieldFragment onHiddenChanged.hidden " + hidden);
        mIsHidden = hidden;
        // Each time the fragment is shown, it reloads from page 1 behind a progress dialog.
        if (!mIsHidden) {
            ZKCustomDialogUtils.show(getActivity(), 0);
            DataAnalyticsHelper.logEvent("移动外勤-我的外出", true);
            mCurPage = 1;
            requestMyField(null, true);
        }
    }

    public void initView() {
        mMyFieldListview = (ReFlashListView) getView().findViewById(R.id.my_field_listview);
        mNoDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        mMyFieldListview.setOnLoadListener(this);
        mMyFieldListview.setOnRefreshListener(this);
        mBg = (ImageView) getView().findViewById(R.id.bg);
        mParent = (FrameLayout) getView().findViewById(R.id.parent);
        mPhotoView = (PhotoView) getView().findViewById(R.id.img);
        out.setDuration(300);
    }

    /**
     * isUp true means a reload: the callback discards the loaded records and adapter first; false
     * appends the returned page. view is the list that triggered the request, or null when the
     * fragment triggered it, and on success or error it is told that refresh and load have
     * finished.
     */
    public void requestMyField(final ReFlashListView view, final boolean isUp) {
        mIsLoadData = true;
        try {
            StatisticsService.getInstance().queryFieldRecord(getActivity(), mPageSize,
                    UserService.empId, mCurPage, UserService.companyId, new QueryListCallback<MyField>() {
                        @Override
                        public void done(Map<String, Object> params, List<MyField> list, IZKException e) {
                            // The progress dialog is closed before any branch, so success and
                            // failure both dismiss it.
                            ZKCustomDialogUtils.cancel();
                            if (e == null) {
                                if (list != null) {
                                    Log.d("getQueryPersonalFieldAttLogs", "list=" + list.size());
                                }
                                if (view != null) {
                                    view.onRefreshComplete();
                                    view.onLoadComplete();
                                }
                                if (params != null) {
                                    Object obj = params.get("totalRecords");
                                    if (obj != null) {
                                        mTotalSize = (Integer) obj;
                                    }
                                }

                                Log.d("mTotalSize", " mTotalSize " + mTotalSize);
                                if (isUp) {
                                    mList.clear();
                                    // Clearing the adapter reference makes the code below build a
                                    // new adapter over the emptied mList.
                                    mMyFieldAdapter = null;
                                    mMyFieldListview.removeAllViewsInLayout();
                                    if (list == null || list.size() == 0) {
                                        mNoDataLayout.setVisibility(View.VISIBLE);
                                        mMyFieldListview.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        mNoDataLayout.setVisibility(View.GONE);
                                        mMyFieldListview.setVisibility(View.VISIBLE);
                                    }
                                }
                                mList.addAll(list);
                                // Next page from the loaded count, e.g. page size 5 with 10
                                // records loaded gives 10 / 5 + 1 = 3.
                                mCurPage = mList.size() / mPageSize + 1;
                                mMyFieldListview.setPageSize(mTotalSize);
                                mMyFieldListview.setResultSize(mList.size());

                                // Built once after each reload from mList; on load-more the
                                // existing adapter is only notified of the appended records.
                                if (mMyFieldAdapter == null) {
                                    mMyFieldAdapter = new MyFieldAdapter(getActivity(), mInflater, mContainer, mList,
                                            mParent, mBg, mPhotoView);
                                    mMyFieldListview.setAdapter(mMyFieldAdapter);
                                } else {
                                    mMyFieldAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (view != null) {
                                    view.onRefreshComplete();
                                    view.onLoadComplete();
                                }
                                // An error on a refresh hides the list; a failed load-more keeps
                                // the records already shown.
                                if (isUp) {
                                    mNoDataLayout.setVisibility(View.VISIBLE);
                                    mMyFieldListview.setVisibility(View.GONE);
                                }
                                return;
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while starting the request is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoad(ReFlashListView view) {
        // Load-more keeps mCurPage as last computed, so it requests the page after the records
        // already loaded.
        requestMyField(view, false);
    }

    @Override
    public void onRefresh(ReFlashListView view) {
        // Pull-to-refresh restarts paging at page 1 and replaces the list.
        mCurPage = 1;
        requestMyField(view, true);
    }

}
