/*
 * Edit text with a clear icon on its right side that shows only while the field has focus and
 * holds text. The visibility is recomputed by a text watcher and on focus changes, and the touch
 * handler reads the current right drawable to know whether the icon is showing. A release on the
 * icon, or on the padding beyond it, empties the field and notifies the listener.
 */
package com.quanetia.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quanetia.android.R;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除按钮，点它清空文字并回调 OnTextCleanListener
 */
public class ClearAbleEditText extends EditText {

    public interface OnTextCleanListener {
        void OnTextBeenClean();
    }

    private Drawable mClearDrawable;
    private OnTextCleanListener mOnTextCleanListener;

    public ClearAbleEditText(Context context) {
        super(context);
        init();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of the compound drawables is the right one; an icon set there in the layout is
        // reused, otherwise the default resource is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clearable_edit_clear);
        }
        // Bounds are set by hand because updateClearIcon uses setCompoundDrawables, which draws
        // with the drawable's existing bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setOnTextCleanListener(OnTextCleanListener listener) {
        this.mOnTextCleanListener = listener;
    }

    /**
     * 收起软键盘
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the current right drawable means a release on the right edge clears nothing
        // while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在右侧清除按钮上（含它右边的留白）
            int left = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            // Example: width 300, right padding 10 and a 40-pixel icon give left = 250, so any
            // release at x of 250 or more clears.
            if (event.getX() >= left) {
                // setText fires the text watcher, which hides the icon again; returning true keeps
                // the superclass from also handling this release.
                setText("");
                if (mOnTextCleanListener != null) {
                    mOnTextCleanListener.OnTextBeenClean();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }
}
