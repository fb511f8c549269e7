/*
 * Lets the user pick a request subtype and returns the pick to the calling screen. The "type"
 * extra chooses the source of the choices. For 1003 they are built from a local string array, with
 * each entry's index as its id. For 1004 or 1005 they are queried from the server as "Over Time"
 * or "Leave" while a progress dialog is shown. Tapping a row returns its title and subtype id with
 * RESULT_OK and finishes. Any other type value loads nothing.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.RequestTypeAdapter;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestTypeActivity extends RequestBaseActivity{
    
    private static final String TAG = RequestTypeActivity.class.getSimpleName();
    private int mType;
    private ListView mRequestTypeListview;
    private RequestTypeAdapter mRequestTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The default is 0 when the extra is missing, which matches no branch below, so the list
        // stays empty.
        mType = getIntent().getIntExtra("type", 0);
        // The inherited mZKAttSubeventList is cleared or created so the local branch starts from
        // an empty list.
        if(mZKAttSubeventList != null){
            mZKAttSubeventList.clear();
        } else {
            mZKAttSubeventList = new ArrayList<ZKAttSubevent>();
        }

        if (mType == 1003) {
            // re-clock types come from local resources
            setTitleAndReturnText(contentView, getString(R.string.title_activity_re_clock_type), getString(R.string.title_activity_re_clock));
            String[] clockTypes = getResources().getStringArray(R.array.reclock_types);
            if(clockTypes.length > 0){
                for (int i=0; i<clockTypes.length; i++) {
                    ZKAttSubevent zkAttSubevent = new ZKAttSubevent();
                    // The subtype id is the array index as a string, so the first entry is "0" and
                    // the second is "1".
                    zkAttSubevent.setSubType(String.valueOf(i));
                    zkAttSubevent.setTitle(clockTypes[i]);
                    mZKAttSubeventList.add(zkAttSubevent);
                }
            }
            initListview();
        } else if (mType == 1004 || mType == 1005) {
            // overtime and time-off types are queried from the server
            ZKCustomDialogUtils.show(this, 0);
            String type = "";

            if (mType == 1004) {
                setTitleAndReturnText(contentView, getString(R.string.title_activity_overtime_type), getString(R.string.title_activity_overwork));
                type = "Over Time";
            } else {
                setTitleAndReturnText(contentView, getString(R.string.title_activity_time_off_type), getString(R.string.title_activity_time_off));
                type = "Leave";
            }
            
            try {
                RequestService.getInstance().queryAttSubeventByType(getApplicationContext(), UserService.getInstance().companyId, type, new QueryListCallback<ZKAttSubevent>() {

                    @Override
                    public void done(Map<String, Object> parameters,
                            List<ZKAttSubevent> list, IZKException e) {
                        ZKCustomDialogUtils.cancel();
                        if(e == null){
                            // The server's list replaces the inherited field. Both the adapter and
                            // the item click handler then read this same list, so click positions
                            // match the shown rows.
                            mZKAttSubeventList = list;
                            initListview();
                            Log.e(TAG, "queryAttSubeventByType mZKAttSubeventList:" + mZKAttSubeventList.size());
                        } else {
                            Log.e(TAG, "queryAttSubeventByType error:" + String.valueOf(e));
                            Toast.makeText(RequestTypeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                ZKCustomDialogUtils.cancel();
                e.printStackTrace();
            }
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        mRequestTypeListview = (ListView) findViewById(R.id.request_type_listview);
    }

    public void initListview() {
        Log.d("tag", "queryAttSubeventByType mList=" + mZKAttSubeventList.size());
        // The adapter and click listener are attached only once, and only if there is at least one
        // choice. An empty result leaves the list without an adapter.
        if ((mZKAttSubeventList != null & mZKAttSubeventList.size() > 0)) {
            if(mRequestTypeAdapter == null){
                mRequestTypeAdapter = new RequestTypeAdapter(getApplicationContext(), mZKAttSubeventList);
                mRequestTypeListview.setAdapter(mRequestTypeAdapter);
                mRequestTypeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent resultIntent = new Intent();
                        Bundle resultBundle = new Bundle();
                        // The caller gets the chosen title under "resultName" and its subtype id
                        // under "resultId".
                        resultBundle.putString("resultName", mZKAttSubeventList.get(position).getTitle());
                        resultBundle.putString("resultId", mZKAttSubeventList.get(position).getSubType());
                        resultIntent.putExtras(resultBundle);
                        RequestTypeActivity.this.setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_type;
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled. super.onClick is not called here, so base-class click
        // handling does not run on this screen.
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

}
