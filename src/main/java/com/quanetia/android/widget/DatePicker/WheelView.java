/*
 * Vertical picker wheel drawn directly on a canvas: the adapter supplies item text, the current
 * item sits between two divider lines, and mScrollingOffset shifts all rows during motion. Drags
 * move the content through doScroll. Flings run a Scroller whose frames a main-looper Handler
 * feeds into doScroll. Motion ends in justify, which animates to the nearest whole item before
 * finishScrolling clears the offset. startScrolling and finishScrolling bracket each gesture with
 * one started and one finished callback.
 */
package com.quanetia.android.widget.DatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动选择一项，停下后对齐到最近的一项，
 * 整个滚动结束时通知 OnWheelScrollListener.onScrollingFinished
 */
public class WheelView extends View {

    /** 可见的项数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 文字大小 (sp) */
    private static final float TEXT_SIZE = 18;
    /** 行高与文字大小之比 */
    private static final float ITEM_HEIGHT_RATE = 2.2f;
    /** 对齐动画时长 (ms) */
    private static final int SCROLLING_DURATION = 300;
    /** 动画每一帧的间隔 (ms) */
    private static final int FRAME_DELAY = 16;

    private static final int VALUE_TEXT_COLOR = 0xFF333333;
    private static final int ITEMS_TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    /** 甩动后的滚动 */
    private static final int MESSAGE_SCROLL = 0;
    /** 对齐到整项的滚动 */
    private static final int MESSAGE_JUSTIFY = 1;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private boolean mIsCyclic = false;
    private String mLabel;

    private TextPaint mValuePaint;
    private TextPaint mItemsPaint;
    private Paint mLinePaint;

    /** 当前项偏离中心的距离，大于 0 表示内容向下移（前一项靠近中心） */
    private int mScrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling, so listeners get one start per
     * gesture even if the finger catches a moving wheel.
     */
    private boolean mIsScrollingPerformed;
    /**
     * Last Scroller Y already applied; each animation step applies only the change since then, so
     * it is reset to 0 whenever a Scroller run starts from 0.
     */
    private int mLastScrollY;

    private GestureDetector mGestureDetector;
    private Scroller mScroller;

    private List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

    /**
     * Animation frames run on the main thread; the message's what value says whether the frame
     * belongs to a fling or a justify.
     */
    private Handler mAnimationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onAnimationStep(msg.what);
        }
    };

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
                context.getResources().getDisplayMetrics());
        mValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextSize(textSize);
        mValuePaint.setColor(VALUE_TEXT_COLOR);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mItemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mItemsPaint.setTextSize(textSize);
        mItemsPaint.setColor(ITEMS_TEXT_COLOR);
        mItemsPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(2);

        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setAdapter(WheelAdapter adapter) {
        this.mAdapter = adapter;
        // 新的适配器项数变少时，当前项落到最后一项
        if (adapter != null && mCurrentItem >= adapter.getItemsCount()) {
            // With an empty adapter the index falls back to 0; current 10 and a new 4-item adapter
            // gives 3.
            mCurrentItem = Math.max(adapter.getItemsCount() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    /**
     * @param isCyclic 为 true 时首尾相接，可以一直滚下去
     */
    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    /**
     * @param label 跟在每项后面的文字，例如“年”
     */
    public void setLabel(String label) {
        this.mLabel = label;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 直接跳到第 index 项，不通知滚动监听。循环的滚轮上超出范围的 index 按项数取模
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            // Wraps in both directions: with 12 items, 13 becomes 1, and -1 stays -1 after % and
            // then becomes 11.
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        if (index != mCurrentItem) {
            mCurrentItem = index;
            invalidate();
        }
    }

    private int getItemHeight() {
        // Row height follows the text size: 40 px text gives 88 px rows, and all scroll arithmetic
        // uses this value.
        return (int) (mValuePaint.getTextSize() * ITEM_HEIGHT_RATE);
    }

    private String getItemText(int index) {
        String text = mAdapter.getItem(index);
        if (text != null && mLabel != null) {
            text += mLabel;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = mAdapter != null ? mAdapter.getMaximumLength() : 0;
        // Width is the width of "0" times the longest item length (at least one), plus the label,
        // the padding and one row height of margin. Height is five rows plus padding, and
        // resolveSize lets the parent's spec override both.
        float textWidth = mValuePaint.measureText("0") * Math.max(maxLength, 1);
        if (mLabel != null) {
            textWidth += mValuePaint.measureText(mLabel);
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + getItemHeight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中行的上下分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        // Three rows are drawn on each side although two fit, so a row sliding in from the edge is
        // already painted while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            // On a cyclic wheel indexes wrap around; otherwise rows past either end are not drawn.
            if (mIsCyclic) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = getItemText(index);
            if (text == null) {
                continue;
            }
            TextPaint paint = i == 0 ? mValuePaint : mItemsPaint;
            float y = centerY + i * itemHeight + mScrollingOffset;
            // Subtracting the midpoint of ascent and descent puts the text's visual center on y
            // rather than its baseline.
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return true;
        }
        // The detector consumes a release that starts a fling; any other release snaps at once,
        // while a fling snaps later from onAnimationStep.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mIsScrollingPerformed) {
                // 滚动中按下：停住，由手指继续拖动
                mScroller.forceFinished(true);
                mAnimationHandler.removeCallbacksAndMessages(null);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is previous minus current position, so negating it makes a downward finger
            // move a positive delta, matching the offset's sign.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            int itemHeight = getItemHeight();
            // Bounds stop the content at the ends: max is the downward travel that centers item 0,
            // min the upward travel that centers the last item. For example, current 2, 88 px rows
            // and offset 0 give max 176. A cyclic wheel gets bounds large enough to be unbounded
            // in practice.
            int max = mIsCyclic ? Integer.MAX_VALUE / 2 : mCurrentItem * itemHeight - mScrollingOffset;
            int min = mIsCyclic ? -Integer.MAX_VALUE / 2
                    : -((mAdapter.getItemsCount() - 1 - mCurrentItem) * itemHeight + mScrollingOffset);
            // The Scroller starts at 0 with half the fling velocity; onAnimationStep feeds its
            // position changes into doScroll.
            mScroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, min, max);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    /**
     * 内容移动 delta 像素（正数向下），越过整项时换当前项
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int itemsCount = mAdapter.getItemsCount();
        mScrollingOffset += delta;
        // Division truncates toward zero, so only whole rows passed change the item: with 88 px
        // rows, current 5 and offset 30 + 70 = 100, passed is 1, pos becomes 4 and 12 px of offset
        // remain.
        int passed = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - passed;
        if (mIsCyclic) {
            pos %= itemsCount;
            if (pos < 0) {
                pos += itemsCount;
            }
        } else if (pos < 0) {
            // Without wrapping the item stops at the first or last row and the surplus stays in
            // the offset, to be clamped below.
            passed = mCurrentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            passed = mCurrentItem - (itemsCount - 1);
            pos = itemsCount - 1;
        }
        int offset = mScrollingOffset - passed * itemHeight;
        if (!mIsCyclic) {
            // 不循环时首尾最多拉出半项
            if (pos == 0 && offset > itemHeight / 2) {
                offset = itemHeight / 2;
            } else if (pos == itemsCount - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        mScrollingOffset = offset;
        mCurrentItem = pos;
        invalidate();
    }

    /**
     * 滚动停下后对齐到最近的一项
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        int distance = -offset;
        // Within half a row the wheel returns to the current item; past half it moves to the
        // neighbour unless a non-cyclic end has none. For example, with 88 px rows and offset 50
        // the distance is 38, and doScroll then lands on the previous item with offset 0.
        if (Math.abs(offset) > itemHeight / 2) {
            if (offset > 0 && (mIsCyclic || mCurrentItem > 0)) {
                distance = itemHeight - offset;
            } else if (offset < 0 && (mIsCyclic || mCurrentItem < mAdapter.getItemsCount() - 1)) {
                distance = -itemHeight - offset;
            }
        }
        if (distance != 0) {
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            // Already aligned, so the gesture ends without animation.
            finishScrolling();
        }
    }

    private void onAnimationStep(int what) {
        // computeScrollOffset advances the Scroller to the current time before its position is
        // read.
        mScroller.computeScrollOffset();
        int currY = mScroller.getCurrY();
        int delta = currY - mLastScrollY;
        mLastScrollY = currY;
        if (delta != 0) {
            doScroll(delta);
        }
        // While unfinished the same kind of frame is scheduled again; a finished fling hands over
        // to justify and a finished justify ends the gesture.
        if (!mScroller.isFinished()) {
            setNextMessage(what);
        } else if (what == MESSAGE_SCROLL) {
            justify();
        } else {
            finishScrolling();
        }
    }

    private void setNextMessage(int what) {
        // Removing pending messages first keeps a single frame chain alive, so a justify never
        // runs alongside a fling.
        mAnimationHandler.removeCallbacksAndMessages(null);
        mAnimationHandler.sendEmptyMessageDelayed(what, FRAME_DELAY);
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Clears any remaining offset so the current item is drawn centered.
        mScrollingOffset = 0;
        invalidate();
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
