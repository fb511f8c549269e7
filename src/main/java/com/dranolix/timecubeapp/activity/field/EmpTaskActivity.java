/*
 * Shows the employees linked to one field task and hands the chosen employee's id back to the
 * screen that opened it. onCreate reads the task from the "fieldTask" extra and sets the title,
 * then initView wires the refresh list and starts the first load. Each load goes through
 * requestLocReportList: a refresh replaces the rows and a load-more appends to them, both in
 * mLists, which the adapter shows. Tapping a row sets RESULT_OK with an "empId" extra and
 * finishes.
 */
package com.dranolix.timecubeapp.activity.field;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.EmpTaskAdapter;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmpTaskActivity extends BaseActivity implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {

	/**
	 * Read from the "fieldTask" extra; when it is null no request is ever sent and the title stays
	 * null.
	 */
	private FieldTask mFieldTask;
	private ReFlashListView mEmpTaskLV;
	private LinearLayout mNoDataLayout;
	
	private EmpTaskAdapter mEmpTaskAdapter;	
    /**
     * The adapter is built over this same list instance, so rows are refreshed by changing this
     * list and calling notifyDataSetChanged.
     */
    private List<EmpFieldTask> mLists = new ArrayList<EmpFieldTask>();
    
    private String mTitle;
    
    private int mCurPage = 1;
	private int mPageSize = 20;
	private int mTotalSize;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_field_task;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFieldTask = getIntent().getParcelableExtra("fieldTask");
		if(mFieldTask!=null){
			mTitle = mFieldTask.getTaskName();
		}
		setTitleAndReturnText(mTitle, getString(R.string.title_activity_field_clock_in));
        initView();
	}
	
	public void initView(){
		mEmpTaskLV = (ReFlashListView) findViewById(R.id.emp_task_listview);
		mEmpTaskLV.setOnLoadListener(this);
		mEmpTaskLV.setOnRefreshListener(this);
		mEmpTaskLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the list has a header row, so shift the position by one
				itemClick(position-1);
			}
		});	
		
		mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		// First load: isUp is true and there is no list view to signal, so an empty or failed
		// result shows the no-data layout.
		requestLocReportList(null, true);
	}

	/**
	 * view is the list that asked for data (null on the first load) and isUp true means replace
	 * the rows, false means append; rows change only when the callback returns a non-empty list.
	 */
	public void requestLocReportList(final ReFlashListView view,final boolean isUp){  

		if(mFieldTask!=null){		
		try {			
			long curMiles = System.currentTimeMillis();		
			// The loading dialog is dismissed at the top of the callback, on success and on error
			// alike.
			ZKCustomDialogUtils.show(this, 0);
			LegWorkService.getInstance().getLocReportList(getApplicationContext(), curMiles, mFieldTask.getLocTaskId(), curMiles,UserService.companyId, new QueryListCallback<EmpFieldTask>() {
				@Override
				public void done(Map<String, Object> params,List<EmpFieldTask> list, IZKException e) {
					ZKCustomDialogUtils.cancel();
					// Both the refresh and load-more indicators are ended, whichever gesture
					// started the request.
					if(view!=null){
						view.onRefreshComplete();
						view.onLoadComplete();
					}
					if (e == null) {	
						if (list != null && list.size() > 0) {

							if(params!=null){
								mTotalSize = (Integer)params.get("totalRecords");
							}
							
							// On refresh the old rows and adapter are dropped so a fresh adapter
							// is set below, and the no-data layout is hidden.
							if(isUp){
								mLists.clear();
								mEmpTaskAdapter = null;
								mEmpTaskLV.removeAllViewsInLayout();
								mNoDataLayout.setVisibility(View.GONE);
							}
							mLists.addAll(list);
							// The page follows the loaded row count, e.g. 45 rows with a page size
							// of 20 gives 45/20+1 = 3.
							mCurPage=mLists.size()/mPageSize+1;
							
							mEmpTaskLV.setPageSize(mTotalSize);	//设置总记录数
							mEmpTaskLV.setResultSize(mLists.size());						
							if(mEmpTaskAdapter==null){
								mEmpTaskAdapter = new EmpTaskAdapter(getApplicationContext(), mLists);									
								mEmpTaskLV.setAdapter(mEmpTaskAdapter);
							}else{
								mEmpTaskAdapter.notifyDataSetChanged();
							}
						}else{
							// An empty result shows the no-data layout only on a refresh with
							// nothing loaded; an empty load-more keeps the rows already shown.
							if(mLists.size()==0){
								if(isUp){
									mNoDataLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					}else{
						// query error
						if(isUp){
							// On error only a refresh shows the no-data layout; rows already
							// listed stay on screen.
							mNoDataLayout.setVisibility(View.VISIBLE);
						}
					}
				}

			});


		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * Item Click 
	 * @param position
	 */
	public void itemClick(int position){
		// Positions before or past the loaded rows are ignored.
		if(position>=0 && position<mLists.size()){					
			// Only the employee id goes back, under the "empId" key.
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("empId", mLists.get(position).getEmpId());
			resultIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {	
		case R.id.left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onRefresh(ReFlashListView view) {
		// Reset to the first page, then reload replacing all rows.
		mCurPage = 1;
		requestLocReportList(view,true);

	}

	@Override
	public void onLoad(ReFlashListView view) {
		// Load-more appends the returned rows to those already listed.
		requestLocReportList(view,false);
	}	
}
