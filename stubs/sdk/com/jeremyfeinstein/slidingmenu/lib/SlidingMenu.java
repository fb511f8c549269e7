/*
 * Stand-in for jfeinstein10's SlidingMenu library (not served by any registry): a small working
 * replacement, not the library. The menu (behind view) lies under the content (above view); showing
 * the menu moves the content right so that the menu shows, leaving the behind offset of the content
 * in view. toggle() and showMenu() switch between the two, and the closed listener is called after
 * the menu has closed (posted, as the library calls it when its scroll ends). While the menu shows,
 * a tap on the content left in view closes it (SlidingFragmentActivity closes it on back). Dragging,
 * the touch modes, the shadow and the fade are kept as set but not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    /** Called when the menu has been closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnClosedListener mOnClosedListener;
    private boolean mMenuShowing;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    private int mShadowDrawable;
    private int mBehindOffset;
    private float mFadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The content (above view); the activity's setContentView lands here. */
    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu (behind view). */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = resId;
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /** How much of the content stays in view while the menu shows: the menu is narrower by it. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        params.rightMargin = offset;
        mBehind.setLayoutParams(params);
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public void showMenu() {
        if (mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        mAbove.setTranslationX(Math.max(0, getWidth() - mBehindOffset));
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** While the menu shows, a touch on the content left in view is the menu's: its tap closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mMenuShowing && ev.getX() >= mAbove.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mMenuShowing) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() >= mAbove.getTranslationX()) {
            showContent();
        }
        return true;
    }

    public void showContent() {
        if (!mMenuShowing) {
            return;
        }
        mMenuShowing = false;
        mAbove.setTranslationX(0);
        mBehind.setVisibility(View.INVISIBLE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnClosedListener != null) {
                    mOnClosedListener.onClosed();
                }
            }
        });
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
