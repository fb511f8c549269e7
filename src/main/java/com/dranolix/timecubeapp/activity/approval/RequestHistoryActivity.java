/*
 * Shows the user's approval requests in two paged lists behind two tab buttons, "all" (approvalRet
 * 3) and "waiting" (approvalRet 0). When a tab button gains focus, its list is made visible, and
 * the list's first page is fetched if it has no adapter yet. Pull-to-refresh restarts the list at
 * page 1, and load-more fetches the next page. Each list has its own backing rows, adapter and
 * page counter. All fetches go through loadApprocalList, whose callback either replaces or appends
 * rows depending on isup.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.RequestAdapter;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestHistoryActivity extends BaseActivity implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener{
    private ReFlashListView mAllHistoryListview;
    private ReFlashListView mWaitRequestListview;
    private Button mHistoryAllBtn;
    private Button mHistoryWaitBtn;
    /**
     * Each list holds every row fetched so far for its tab, across all loaded pages.
     */
    private List<ZKApproval> mAllList = new ArrayList<ZKApproval>();
    private List<ZKApproval> mWaitList = new ArrayList<ZKApproval>();

    private RequestAdapter mRequestAllAdapter;
    private RequestAdapter mRequestWaitAdapter;
    
    /**
     * Next page to request. After each successful response it is recomputed from the number of
     * rows held, so 40 rows at a page size of 20 gives page 3.
     */
    private int mCurAllPage = 1;
    private int mCurWaitPage = 1;

    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(contentView, getString(R.string.title_activity_request_list), getString(R.string.title_activity_request_review));
        initView();
    }
    
    public void initView() {
    	mAllHistoryListview = (ReFlashListView) findViewById(R.id.all_history_listview);
    	mAllHistoryListview.setOnRefreshListener(this);
    	mAllHistoryListview.setOnLoadListener(this);
    	
    	mWaitRequestListview = (ReFlashListView) findViewById(R.id.wait_request_listview);
		mWaitRequestListview.setOnRefreshListener(this);
		mWaitRequestListview.setOnLoadListener(this);
    	
        mHistoryAllBtn = (Button) findViewById(R.id.history_all_btn);
        mHistoryWaitBtn = (Button) findViewById(R.id.history_wait_btn);
        // Tabs load on focus gain, so the request runs when the button receives focus, including
        // the requestFocus call below.
        mHistoryAllBtn.setOnFocusChangeListener(new  View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loadAllList();
                }
            }
        });
        
        mHistoryWaitBtn.setOnFocusChangeListener(new  View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loadWaitList();
                }
            }
        });
        // The first tab is focused when the screen opens, so its list loads.
        mHistoryAllBtn.requestFocus();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
    
    public void loadAllList() {
        mAllHistoryListview.setVisibility(View.VISIBLE);
        mWaitRequestListview.setVisibility(View.GONE);
    	// A null adapter means this list has never loaded, or was reset by a refresh, so page 1 is
    	// fetched. Otherwise the rows already held are just redrawn.
    	if(mRequestAllAdapter == null){
    		loadApprocalList(null,true, mCurAllPage,mPageSize, 3);
    	} else {
    		mRequestAllAdapter.notifyDataSetChanged();
    	}
    }
    
    public void loadWaitList() {
        mAllHistoryListview.setVisibility(View.GONE);
        mWaitRequestListview.setVisibility(View.VISIBLE);
        if(mRequestWaitAdapter == null){
            loadApprocalList(null,true, mCurWaitPage,mPageSize, 0);
        }  else {
            mRequestWaitAdapter.notifyDataSetChanged();
        }
    }
    
    // approvalRet 3 fills the "all" list, 0 fills the "waiting" list
    public void loadApprocalList(final ReFlashListView view, final boolean isup,final int cur_page,int page_size,final int approvalRet) {
    	Log.d("test","ReFlashListView size load="+mCurAllPage);
    	try {
			// The current company and employee ids from UserService pick whose requests come back,
			// and the empty string is passed as is.
			ZKApprovalAPI.queryApprovalList(getApplicationContext(), UserService.companyId, UserService.empId, cur_page,page_size,"", approvalRet, new QueryListCallback<ZKApproval>() {
				@Override
				public void done(Map<String, Object> parameters, List<ZKApproval> list, IZKException e) {
					if(e == null) {
						// view is null for the first load started by a tab, so there is no refresh
						// or load gesture to complete.
						if (view != null) {
							view.onRefreshComplete();
							view.onLoadComplete();
						}
						int totlesize = 0;
						// totalRecords is read only when parameters are present; otherwise the
						// total stays 0.
						if(parameters != null)
							totlesize = (Integer)parameters.get("totalRecords");
						if(approvalRet == 3) {
						    // isup is true for the first load and for refresh. It drops the old
						    // adapter, rows and child views so the new page replaces the list
						    // instead of being appended.
						    if (isup) {
						        mRequestAllAdapter = null;
						        mAllList.clear();
						        mAllHistoryListview.removeAllViewsInLayout();
						    }
							mAllList.addAll(list);
							// For example, 20 rows held gives page 2 for the next load-more.
							mCurAllPage = mAllList.size()/mPageSize+1;
							mAllHistoryListview.setPageSize(totlesize);
							mAllHistoryListview.setResultSize(mAllList.size());
							
							if(mRequestAllAdapter == null){
								// The first adapter is built from this page's list. Later pages
								// reach it through onDateChange with the full accumulated list.
								mRequestAllAdapter = new RequestAdapter(getApplicationContext(), list,false);
								mAllHistoryListview.setAdapter(mRequestAllAdapter);
							} else {
								mRequestAllAdapter.onDateChange(mAllList);
							}
						} else if (approvalRet == 0) {
							if (isup) {
                                mRequestWaitAdapter = null;
                                mWaitList.clear();
                                mWaitRequestListview.removeAllViewsInLayout();
                            }
						    mWaitList.addAll(list);
						    mCurWaitPage = mWaitList.size()/mPageSize+1;
						    mWaitRequestListview.setPageSize(totlesize);
                            mWaitRequestListview.setResultSize(mWaitList.size());
                            
                            if(mRequestWaitAdapter == null){
                                mRequestWaitAdapter = new RequestAdapter(getApplicationContext(), list,false);
                                mWaitRequestListview.setAdapter(mRequestWaitAdapter);
                            } else {
                                mRequestWaitAdapter.onDateChange(mWaitList);
                            }
						}
					} else {
					    // On failure, both lists get their current row counts again, and any
					    // pending refresh or load on the calling view is still completed.
					    mAllHistoryListview.setResultSize(mAllList.size());
					    mWaitRequestListview.setResultSize(mWaitList.size());
					    if (view != null) {
					        view.onRefreshComplete();
					        view.onLoadComplete();
					    }
                    }
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while starting the request are only printed, and the callback does
			// not run.
			e.printStackTrace();
		}
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_history;
    }

	@Override
	public void onLoad(ReFlashListView view) {
	    Log.d("test","ReFlashListView size load="+mCurAllPage);
		// The view id picks the list. isup is false so the new page is appended, starting from
		// that list's stored page counter.
		if(R.id.all_history_listview == view.getId()){
			loadApprocalList(view,false,mCurAllPage,mPageSize, 3);
		}else if (R.id.wait_request_listview == view.getId()) {
		    loadApprocalList(view,false,mCurWaitPage,mPageSize, 0);
        }
	}

	@Override
	public void onRefresh(ReFlashListView view) {
		if(R.id.all_history_listview == view.getId()){
		    // The page and rows are reset here before the request. The callback, seeing isup true,
		    // also discards the adapter and rebuilds it.
		    mCurAllPage = 1;
			mAllList.clear();
			loadApprocalList(view,true,mCurAllPage,mPageSize, 3);
		}else if (R.id.wait_request_listview == view.getId()) {
		    mCurWaitPage = 1;
            mWaitList.clear();
            loadApprocalList(view,true,mCurWaitPage,mPageSize, 0);
        }
	}

}
