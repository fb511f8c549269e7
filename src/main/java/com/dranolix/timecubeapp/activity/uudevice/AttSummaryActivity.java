/*
 * Screen listing attendance summaries read from the local database, with keyword search. onCreate
 * builds the views and adapter first, then loadData reads detail and summary rows on a background
 * thread. UUSummaryDataHelper.Converter2UUSummaryData combines them into mList, and refreshUI
 * posts the result to the UI thread. search filters mList on another thread, and clearing the
 * search bar shows the full mList again. mList is written by the loader thread and read by both
 * search and the clear listener.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.models.UUSummaryDataHelper;
import com.quanetia.android.widget.ClearAbleEditText;

import java.util.ArrayList;
import java.util.List;

public class AttSummaryActivity extends UUBaseActivity {

    private static final String TAG = "AttSummaryActivity";
    private Context mContext;
    private LinearLayout mNoDataLayout;
    private ClearAbleEditText mSearchBar;
    private List<UUSummaryDataHelper> mList;
    private AttSummaryAdapter mAttSummaryAdapter;
    private ListView mListView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_summary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView must run before loadData, because refreshUI uses the views and adapter it
        // creates.
        initView();
        loadData();
    }

    private void initView() {
        setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics), "");
        mListView = (ListView) findViewById(R.id.att_summary_list);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mSearchBar = (ClearAbleEditText) findViewById(R.id.search_bar);
        mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    mSearchBar.closeKeyboard();
                    return true;
                }
                return false;
            }

        });

        mSearchBar.setOnTextCleanListener(new ClearAbleEditText.OnTextCleanListener() {
            @Override
            public void OnTextBeenClean() {
                // Restores the full list after a search. Before loading finishes mList is null,
                // and the no-data layout is shown.
                refreshUI(mList);
            }
        });

        mAttSummaryAdapter = new AttSummaryAdapter(mContext, null);
        mListView.setAdapter(mAttSummaryAdapter);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UuDetailData> mDetailDataList = DBMulManager.getUuDetailDataAsc();
                List<UuSummaryData> mUuSummaryDataList = DBMulManager.getUuSummaryDataAsc();
                mList = UUSummaryDataHelper.Converter2UUSummaryData(mUuSummaryDataList, mDetailDataList);
                refreshUI(mList);
            }
        }).start();

    }

    /**
     * Safe to call from any thread, since the work is posted to the UI thread. An empty or null
     * list only toggles visibility and leaves the adapter's old rows in place, hidden.
     */
    private void refreshUI(final List<UUSummaryDataHelper> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "---------------------------------------------------------AttSummary");
                    mAttSummaryAdapter.refresh(list);
                    mListView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AttSummaryActivity.class);
        context.startActivity(intent);
    }

    // Keeps items whose pin or name contains any of the space-separated keywords
    private void search(final String condition) {
        // An empty query splits to [""], and every string contains "", so all items match. For
        // example, "12  ann" splits into ["12", "ann"] because runs of spaces act as one
        // separator.
        if (condition != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Before loading finishes, a search does nothing and the screen stays as it
                    // is.
                    if (mList == null || mList.size() == 0) {
                        return;
                    }
                    List<UUSummaryDataHelper> searchAns = new ArrayList<>();
                    String[] conditions = condition.split(" +");
                    for (UUSummaryDataHelper item : mList) {
                        for (String keyword : conditions) {
                            // Matching is case-sensitive; the break adds an item only once, even
                            // when several keywords match.
                            if (item.getPin().contains(keyword) || item.getName().contains(keyword)) {
                                searchAns.add(item);
                                break;
                            }
                        }
                    }
                    refreshUI(searchAns);
                }
            }).start();
        }
    }
}
