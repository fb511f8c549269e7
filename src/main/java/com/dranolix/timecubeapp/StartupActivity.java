/*
 * Shows a first-run guide of five full-screen image pages in a ViewPager, with a row of dot
 * indicators beneath. initView builds the pages and the adapter, then initDots creates one dot per
 * page with the first one selected; onPageSelected moves the selection through changePoint.
 * onPageScrollStateChanged records the scroll state so onPageScrolled can tell when the user drags
 * past the last page. That drag stores is_startup as true, the flag SplashActivity checks, and
 * opens LoginActivity.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartupActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private List<View> mViewList = new ArrayList<>();
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Last state reported by onPageScrollStateChanged; onPageScrolled only acts while it is
     * SCROLL_STATE_DRAGGING.
     */
    private int mScrollState;
    private LinearLayout mPoint;// 点的父布局
    private ImageView[] mImageViews;// 创建一个控件集合，用来储存Viewpager的长度
    /**
     * Starts at 0 to match initDots, which selects the first dot.
     */
    private int mCurrentPos = 0;// 记录当前Viewpager的位置
    private ImageView mLeftImage;
    private ImageView mRightImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_startup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsShowWarnText(false);
        initView();
    }

    private void initView() {
        View one = LayoutInflater.from(this).inflate(R.layout.activity_guide_one, null);
        View two = LayoutInflater.from(this).inflate(R.layout.activity_guide_two, null);
        View three = LayoutInflater.from(this).inflate(R.layout.activity_guide_three, null);
        View four = LayoutInflater.from(this).inflate(R.layout.activity_guide_four, null);
        View five = LayoutInflater.from(this).inflate(R.layout.activity_guide_five, null);
        // Each guide page gets its own image as background; the order in which pages are added to
        // mViewList is the page order.
        one.setBackgroundResource(R.drawable.img01);
        two.setBackgroundResource(R.drawable.img02);
        three.setBackgroundResource(R.drawable.img03);
        four.setBackgroundResource(R.drawable.img04);
        five.setBackgroundResource(R.drawable.img05);

        mViewList.add(one);
        mViewList.add(two);
        mViewList.add(three);
        mViewList.add(four);
        mViewList.add(five);


        mPagerAdapter = new ViewPagerAdapter(mViewList, this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // Sized from the page list so there is exactly one dot per page; it has to exist before
        // initDots fills it.
        mImageViews = new ImageView[mViewList.size()];
        mPoint = (LinearLayout) findViewById(R.id.startup_point);
        initDots();
    }

    /**
     * 创建底部指示圆点
     */
    private void initDots() {
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView imageView = new ImageView(this);

            // Sizes and margins here are raw pixels: each dot is 10x10 with a 20 px gap on its
            // left, so five dots take 5 × (10 + 20) = 150 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(20, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            mImageViews[i] = imageView;

            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_selected);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_normal);
            }
            mPoint.addView(mImageViews[i]);
        }
    }

    /**
     * 切换点
     *
     * @param position 当前位置
     */
    private void changePoint(int position) {
        Log.d("changePoint", "position" + position);
        // Ignores positions outside 0..size-1 and the page that is already marked, so repeated
        // calls for the same page do no work.
        if (position < 0 || position > mViewList.size() - 1 || mCurrentPos == position) {
            return;
        }

        // Every dot is reset so exactly one shows as selected; moving from page 0 to page 2
        // selects dot 2 and clears dot 0.
        for (int i = 0; i < mImageViews.length; i++) {
            if (i == position) {
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_selected);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_normal);
            }
        }
        mCurrentPos = position;
    }

    private void changeLeftAndRightArrow(int position, int length) {
        Log.d("changeLeftAndRightArrow", "position" + position);
        if (position == 0) {
            mLeftImage.setVisibility(View.GONE);
            if (mRightImage.getVisibility() == View.GONE) {
                mRightImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == length) {
                mRightImage.setVisibility(View.GONE);
                if (mLeftImage.getVisibility() == View.GONE) {
                    mLeftImage.setVisibility(View.VISIBLE);
                }
            } else {
                mRightImage.setVisibility(View.VISIBLE);
                mLeftImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only a user drag counts; a settling or programmatic scroll onto the last page does not
        // end the guide.
        if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // On the last page, index 4 of 5, a drag further forward cannot move the pager, so it
            // keeps reporting that position with offset 0, which is read as leaving the guide.
            // isFinishing stops the repeated scroll callbacks from starting LoginActivity more
            // than once.
            if (position == mViewList.size() - 1 && positionOffsetPixels == 0 && !isFinishing()) {
                // The flag is stored before navigating, so the next launch skips the guide even if
                // LoginActivity is left at once.
                SharePreferencesManager.putExtra(this, "is_startup", true);
                startActivity(new Intent(StartupActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        changePoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }


}
