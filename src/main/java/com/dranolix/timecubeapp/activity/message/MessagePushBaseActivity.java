/*
 * Shared base for message-list screens: it pages messages from the message-push query API into a
 * pull-to-refresh list. onCreate runs initBaseView, which reads the subclass's code range once,
 * registers this activity as the refresh and load listener, and loads page 1 as a reset. Refresh
 * sets the page back to 1 and replaces the items, and load-more appends the next page. Both go
 * through loadList, which shows or hides the empty-state layout, recomputes the page counter, and
 * either has the subclass build the adapter or refreshes the existing one. Subclasses supply the
 * code range, the receiver ids and the adapter.
 */
package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送基类
 */
public abstract class MessagePushBaseActivity extends BaseActivity implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {

    /**
     * Messages gathered across all loaded pages; this same list instance is passed to initAdapter
     * and reFreshData, so clearing or adding here changes what the adapter holds.
     */
    public List<Message> mList = new ArrayList<Message>();

    public CommonAdapter mAdapter;

    public ReFlashListView mMessageListView = null;

    /**
     * Lower and upper message-code bounds, read from the subclass in initBaseView and reused by
     * both the page query and the count query.
     */
    private int msgStart;

    private int msgEnd;

    private static final String TAG = MessagePushBaseActivity.class.getName();

    /**
     * 当前页数
     */
    public int mCurPage = 1;
    /**
     * 每页显示的数量
     */
    public int mPageSize = 20;

    /**
     * msg status  暂时没有用
     */
    public int mStatus = 0;

    private LinearLayout mNoDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
    }

    /**
     * 公共view的初始化
     */
    public void initBaseView() {
        // Both bounds must be read before the first loadList below, because loadData and
        // loadDataTotalSize pass them straight to the query.
        msgStart = getMsgStart();

        msgEnd = getMsgEnd();

        mMessageListView = (ReFlashListView) contentView.findViewById(R.id.message_push_listview);

        mNoDataLayout = (LinearLayout) contentView.findViewById(R.id.no_data_layout);

        //设置加载数据的监听器
        mMessageListView.setOnLoadListener(this);
        //设置刷新数据的监听器
        mMessageListView.setOnRefreshListener(this);

        // The first load passes no list view, so no completion is signalled; isUp true clears any
        // earlier state before page 1 is shown.
        loadList(null, true, mCurPage, mPageSize, mStatus);
    }

    @Override
    public void onLoad(ReFlashListView reflashListView) {
        // Load-more appends: mCurPage has already been moved on by the previous loadList.
        loadList(reflashListView, false, mCurPage, mPageSize, mStatus);
    }

    @Override
    public void onRefresh(ReFlashListView reflashListView) {
        // Refresh starts again from the first page, and isUp true makes loadList discard the old
        // items.
        mCurPage = 1;
        loadList(reflashListView, true, mCurPage, mPageSize, mStatus);
    }

    /**
     * update data list
     *
     * @param reFlashListView
     * @param isUp
     */
    public void loadList(ReFlashListView reFlashListView, boolean isUp, int curPage, int pageSize, int status) {
        try {
            // Completion is signalled before the query, so the list view's refresh and load states
            // end even if the code below throws.
            if (reFlashListView != null) {
                reFlashListView.onRefreshComplete();
                reFlashListView.onLoadComplete();
            }

            List<Message> newList = loadData(curPage, pageSize);
            Log.d(TAG, "New list:" + newList);
            // Reset path. Dropping mAdapter forces initAdapter to build a new adapter further
            // down. An empty first page shows the no-data layout and returns without changing the
            // paging state.
            if (isUp) {
                mList.clear();
                mAdapter = null;
                mMessageListView.removeAllViewsInLayout();

                if (newList == null || newList.size() == 0) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mMessageListView.setVisibility(View.GONE);
                    return;
                }

                mNoDataLayout.setVisibility(View.GONE);
                mMessageListView.setVisibility(View.VISIBLE);
            }

            mList.addAll(newList);
            // The next page is derived from the number of items held: 45 items with page size 20
            // gives 45 / 20 + 1 = 3.
            mCurPage = mList.size() / mPageSize + 1;
            // total size
            mMessageListView.setPageSize(loadDataTotalSize());
            // result size
            mMessageListView.setResultSize(mList.size());

            // The adapter is built only on the first load after a reset; later loads just pass the
            // grown list to the existing adapter.
            if (mAdapter == null) {
                initAdapter(mList);
            } else {
                mAdapter.reFreshData(mList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据，子类可以重写
     *
     * @return 从数据库获取到的数据
     */
    public List<Message> loadData(int curPage, int pageSize) {
        // Query arguments come from the subclass's company and receiver ids and the code bounds
        // captured in initBaseView, with page size and page number last.
        return ZKMessagePushAPI.queryMessageList(getToCmpId(), getToCudeId(),
                msgStart, msgEnd,
                null, pageSize, curPage);
    }

    public int loadDataTotalSize() {
        // Counts over the same company, receiver and code range as loadData without paging
        // arguments, and converts the returned number to an int.
        return ZKMessagePushAPI.queryMessageListCount(getToCmpId(), getToCudeId(),
                msgStart, msgEnd,
                null, null, null).intValue();
    }

    /**
     * init adapter
     */
    public abstract void initAdapter(List<Message> list);

    /**
     * get message codeStart
     */
    public abstract int getMsgStart();

    /**
     * get message codeEnd
     */
    public abstract int getMsgEnd();


    /**
     * get the receiver cube id
     */
    public abstract String getToCudeId();

    /**
     * get the receiver company id
     */
    public abstract String getToCmpId();


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
