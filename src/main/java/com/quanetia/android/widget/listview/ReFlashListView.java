/*
 * List view with a pull-to-refresh header and a load-more footer. The header is collapsed by a
 * negative top padding equal to its measured height. The touch handlers drive a four-state machine
 * (none, pull, release, refreshing) that sets that padding and the header text. Releasing in the
 * release state calls OnRefreshListener and holds the refreshing state until onRefreshComplete.
 * The scroll listener asks for the next page when scrolling comes to rest with the footer in view.
 */
package com.quanetia.android.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetia.android.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表。
 * <p>
 * 列表第 0 行是下拉刷新的头部（不可点击），所以数据的第 i 项在列表的第 i + 1 行；最后一行是加载更多的尾部。
 * 调用方用 setPageSize 告诉列表总记录数，用 setResultSize 告诉已加载的条数：已加载的少于总数时，
 * 滚到底部停下就回调 OnLoadListener.onLoad，直到 onLoadComplete 或 setResultSize 之前不会再回调。
 */
public class ReFlashListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh(ReFlashListView view);
    }

    public interface OnLoadListener {
        void onLoad(ReFlashListView view);
    }

    /** 下拉刷新头部的状态 */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** 手指移动距离与头部露出距离之比 */
    private static final int PULL_RATIO = 2;

    private View mHeader;
    private TextView mHeaderTip;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Measured once in initView; both the collapsed padding and the release threshold use it.
     */
    private int mHeaderHeight;

    private View mFooterContent;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;

    private int mState = STATE_NONE;
    /** 本次触摸是否从列表顶部开始记录下拉 */
    private boolean mIsRecord;
    private int mStartY;
    /**
     * Updated by the scroll listener; 0 means the header row is first on screen, the only place a
     * pull may begin.
     */
    private int mFirstVisibleItem;
    /**
     * Pull turns into release only while this reports finger-driven scrolling.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /** 总记录数 */
    private int mPageSize;
    /** 已加载的条数 */
    private int mResultSize;
    private boolean mIsLoading;

    public ReFlashListView(Context context) {
        super(context);
        initView(context);
    }

    public ReFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReFlashListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.reflash_list_header, this, false);
        mHeaderTip = (TextView) mHeader.findViewById(R.id.reflash_header_tip);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.reflash_header_time);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.reflash_header_progress);
        // The header has not been laid out yet, so it is measured by hand to get the height needed
        // to hide it.
        measureView(mHeader);
        mHeaderHeight = mHeader.getMeasuredHeight();
        setHeaderTopPadding(-mHeaderHeight);
        // Passing false for selectable keeps the header, and the footer below, from being clicked
        // as rows.
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.reflash_list_footer, this, false);
        mFooterContent = footer.findViewById(R.id.reflash_footer_content);
        mFooterText = (TextView) footer.findViewById(R.id.reflash_footer_text);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.reflash_footer_progress);
        addFooterView(footer, null, false);
        updateFooter();

        // The list listens to its own scrolling; a caller's later setOnScrollListener replaces
        // this, stopping load-more checks and first-row tracking.
        setOnScrollListener(mScrollListener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mLoadListener = listener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        mState = STATE_NONE;
        mIsRecord = false;
        // Stamps the header with the current time in the locale's short date and time format, then
        // collapses it through the none state.
        mHeaderTime.setText(getContext().getString(R.string.reflash_last_update,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date())));
        refreshHeaderByState();
    }

    /**
     * 加载更多结束
     */
    public void onLoadComplete() {
        mIsLoading = false;
        updateFooter();
    }

    /**
     * @param pageSize 总记录数
     */
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
        updateFooter();
    }

    /**
     * @param resultSize 已加载的条数；同时结束加载中的状态
     */
    public void setResultSize(int resultSize) {
        this.mResultSize = resultSize;
        // New results end the loading state, so the next stop at the bottom can request another
        // page.
        mIsLoading = false;
        updateFooter();
    }

    private boolean hasMore() {
        return mResultSize < mPageSize;
    }

    private void updateFooter() {
        // For example, 20 of 45 loaded shows the load-more text, with its spinner only while
        // loading; 45 of 45 shows the all-loaded text.
        if (mResultSize == 0 && !hasMore()) {
            // 没有数据时由调用方显示自己的空页面
            mFooterContent.setVisibility(View.GONE);
            return;
        }
        mFooterContent.setVisibility(View.VISIBLE);
        if (hasMore()) {
            mFooterText.setText(R.string.reflash_loading_more);
            mFooterProgress.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
        } else {
            mFooterText.setText(R.string.reflash_load_full);
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    private void ifNeedLoad() {
        // No request while one is pending, during a refresh, without a listener, or once
        // everything is loaded.
        if (mLoadListener == null || mIsLoading || mState == STATE_REFRESHING || !hasMore()) {
            return;
        }
        // 尾部是最后一行，露出来就说明滚到了底部
        if (getLastVisiblePosition() >= getCount() - 1) {
            // The flag is set before the callback, so a callback that calls setResultSize or
            // onLoadComplete at once is not overridden.
            mIsLoading = true;
            updateFooter();
            mLoadListener.onLoad(this);
        }
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (scrollState == SCROLL_STATE_IDLE) {
                // Loading is checked only when scrolling comes to rest, not while it moves or when
                // data changes.
                ifNeedLoad();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch starting with the header row at the top records this Y as the start of a
                // possible pull.
                if (mFirstVisibleItem == 0) {
                    mIsRecord = true;
                    mStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release in the release state starts the refresh and keeps the header open; a
                // release while only pulling collapses it.
                if (mState == STATE_RELEASE) {
                    mState = STATE_REFRESHING;
                    refreshHeaderByState();
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else if (mState == STATE_PULL) {
                    mState = STATE_NONE;
                    refreshHeaderByState();
                }
                mIsRecord = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMove(MotionEvent ev) {
        // Pulling is off without a refresh listener and while a refresh is running.
        if (mRefreshListener == null || mState == STATE_REFRESHING) {
            return;
        }
        if (!mIsRecord) {
            // A touch that began lower down starts recording once the list reaches its top during
            // the move, with that point as the start.
            if (mFirstVisibleItem != 0) {
                return;
            }
            mIsRecord = true;
            mStartY = (int) ev.getY();
        }
        // Halving the finger distance opens the header at half speed: a 300 px move gives space
        // 150.
        int space = ((int) ev.getY() - mStartY) / PULL_RATIO;
        switch (mState) {
            case STATE_NONE:
                if (space > 0) {
                    // The first downward move only enters the pull state; padding follows from the
                    // next move.
                    mState = STATE_PULL;
                    refreshHeaderByState();
                }
                break;
            case STATE_PULL:
            case STATE_RELEASE:
                // With a 120 px header and space 150, padding is 30, so the header is fully shown
                // with 30 px above it, and space above 120 switches to release.
                setHeaderTopPadding(space - mHeaderHeight);
                if (space <= 0) {
                    mState = STATE_NONE;
                    refreshHeaderByState();
                } else if (space > mHeaderHeight && mState == STATE_PULL
                        && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mState = STATE_RELEASE;
                    refreshHeaderByState();
                } else if (space <= mHeaderHeight && mState == STATE_RELEASE) {
                    mState = STATE_PULL;
                    refreshHeaderByState();
                }
                break;
            default:
                break;
        }
    }

    private void refreshHeaderByState() {
        switch (mState) {
            case STATE_NONE:
                // Only the none and refreshing states set the padding themselves; pull and release
                // keep the padding onMove gave.
                setHeaderTopPadding(-mHeaderHeight);
                mHeaderTip.setText(R.string.reflash_pull_to_refresh);
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_PULL:
                mHeaderTip.setText(R.string.reflash_pull_to_refresh);
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_RELEASE:
                mHeaderTip.setText(R.string.reflash_release_to_refresh);
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                setHeaderTopPadding(0);
                mHeaderTip.setText(R.string.reflash_refreshing);
                mHeaderProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setHeaderTopPadding(int topPadding) {
        mHeader.setPadding(mHeader.getPaddingLeft(), topPadding, mHeader.getPaddingRight(),
                mHeader.getPaddingBottom());
        mHeader.invalidate();
    }

    /**
     * 布局之前量出头部的高度
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measured against an unspecified parent of size 0, so a fixed width is kept exactly and
        // any other width is unconstrained.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        // A fixed height is used exactly; otherwise the height is unconstrained so the header
        // takes its natural height.
        int height = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
    }
}
