/*
 * List view that can draw a section header pinned over its top rows. The header is inflated from a
 * layout attribute but never added as a child, so onMeasure and onLayout size and place it by
 * hand. configureHeaderView asks the adapter for state, content and alpha at the first visible
 * position, and dispatchDraw paints the header over the rows.
 */
package com.quanetia.android.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quanetia.android.R;

/**
 * 顶部固定分组标题的列表。
 * <p>
 * 固定标题视图来自布局属性 pinnedHeaderLayout；没有设置时列表照常显示，每组的标题只由该组第一行自己显示。
 * 有固定标题时，它的内容和位置由适配器（PinnedHeaderAdapter）按首个可见行决定。
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /**
         * @return 0: 不显示固定标题, 1: 显示, 2: 被下一组的标题往上顶
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;
    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        // Built from code there are no attributes, so no pinned header is set up.
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView(context, attrs);
    }

    private void initHeaderView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinnedHeaderListView);
        int layoutId = typedArray.getResourceId(R.styleable.PinnedHeaderListView_pinnedHeaderLayout, 0);
        typedArray.recycle();
        if (layoutId == 0) {
            return;
        }
        // Inflating with the list as parent but not attaching gives the header layout params while
        // keeping it out of the child list.
        mHeaderView = LayoutInflater.from(context).inflate(layoutId, this, false);
        setFadingEdgeLength(0);
        // 固定标题跟着首个可见行变化
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This listener is registered on the list itself; a caller's later
                // setOnScrollListener replaces it, and the header then updates only on layout.
                configureHeaderView(firstVisibleItem);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter still works as a plain list, with the header kept hidden.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs since the list never measures it as
            // a child.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Layout can move rows without a scroll callback, so the header is refreshed here as
            // well.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按首个可见行更新固定标题：内容交给适配器，被下一组顶起时跟着上移并变淡
     */
    public void configureHeaderView(int position) {
        // A missing header view, a non-pinning adapter or a position at or past the end hides the
        // header.
        if (mHeaderView == null || mAdapter == null || getAdapter() == null
                || position >= getAdapter().getCount()) {
            mHeaderViewVisible = false;
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Undoes any shift left from an earlier pushed-up state; layout runs only when the
                // top differs.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // The first visible row's bottom decides how far the next group's header has
                // pushed this one; with no rows the header stays in place.
                int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
                int y = 0;
                int alpha = MAX_ALPHA;
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    // Shift and fade grow together: a 60 px header with the first row ending at 45
                    // gives y = -15 and alpha 255 * 45 / 60 = 191.
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            // Any other state leaves the previous visibility unchanged.
            default:
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so it covers them; drawChild is used because the header is not
            // among the list's children.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
