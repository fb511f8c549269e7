/*
 * Draws a vertical strip of 27 index labels (A to Z, then #) that split the view's height evenly,
 * and maps each touch to a label by its y position. onTouchEvent stores the touched index in
 * mChoose, requests a redraw and notifies the listener when the index changes. onDraw reads
 * mChoose to tint the background and highlight that label. Lifting or cancelling the touch sets
 * mChoose back to -1, which clears both on the next draw.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：按下或滑过某个字母时回调 OnItemClickListener.onItemClick(字母)
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    /**
     * The array length sets both the row height in onDraw and the index math in onTouchEvent, so
     * adding or removing an entry resizes every row.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_TEXT_COLOR = 0xFF1E88E5;
    /** 按下时的背景色 */
    private static final int TOUCH_BG_COLOR = 0x40000000;

    private OnItemClickListener mOnItemClickListener;
    /** 当前按着的字母，-1 表示没有 */
    private int mChoose = -1;
    /**
     * One Paint is shared by all labels; onDraw sets color and fake-bold again for each label, so
     * the highlight never carries over to the next row.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BladeView(Context context) {
        super(context);
        initPaint(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * 12sp is turned into pixels with the device's display metrics; center alignment makes the x
     * passed to drawText the horizontal middle of each label.
     */
    private void initPaint(Context context) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose != -1) {
            canvas.drawColor(TOUCH_BG_COLOR);
        }
        // Each label gets an equal slice, e.g. a height of 540px gives 20px per row.
        float singleHeight = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? CHOSEN_TEXT_COLOR : TEXT_COLOR);
            mPaint.setFakeBoldText(i == mChoose);
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down to center the glyphs in row i; e.g. row 0 of 20px with ascent -11 and
            // descent 3 gives y = 0 + 10 + 4 = 14.
            float y = singleHeight * i + singleHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 540 and y 100, 100 / 540 * 27 = 5, which is "F". The clamp below keeps drags
        // above or below the view on "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only on a change of row, so holding still or sliding within
                // one row does not repeat the callback.
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 removes the background tint and the highlight on the redraw requested next.
                mChoose = -1;
                invalidate();
                return true;
            // True is returned for every action, so the view keeps receiving the rest of the
            // gesture after ACTION_DOWN.
            default:
                return true;
        }
    }
}
