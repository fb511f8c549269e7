/*
 * Runs a six-page intro pager with a row of dot indicators under it. initView inflates the pages,
 * gives them to the adapter, and registers this activity as the page listener. It then sizes the
 * dot array to the page count before initDots fills it. onPageSelected moves the highlighted dot.
 * onPageScrolled and onPageScrollStateChanged together close the activity when the user keeps
 * dragging on the last page.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranolix.timecubeapp.adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager mViewPager;
    /**
     * Holds one dot per page; the array length equals mViewList.size(), so index i matches page i.
     */
    private ImageView mImageViews[];
    private LinearLayout mPoint;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private PagerAdapter mPagerAdapter;
    private List<View> mViewList = new ArrayList<>();
    /**
     * Index of the highlighted dot. It starts at 0 to match initDots, which highlights the first
     * dot.
     */
    private int mCurrentPos = 0;
    /**
     * Latest ViewPager scroll state, kept so onPageScrolled can tell a user drag from a settle.
     */
    private int mScrollState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsShowWarnText(false);

        initView();
    }

    private void initView() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_guide_one, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_guide_two, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.activity_guide_three, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.activity_guide_four, null);
        View view5 = LayoutInflater.from(this).inflate(R.layout.activity_guide_five, null);
        View view6 = LayoutInflater.from(this).inflate(R.layout.activity_guide_six, null);
        // The order added here is the page order and also the dot order.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mViewList.add(view5);
        mViewList.add(view6);

        mPagerAdapter = new ViewPagerAdapter(mViewList, this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Allocated after all six pages are added, because its length comes from the list size,
        // and before initDots writes into it.
        mImageViews =new ImageView[mViewList.size()];
        mPoint = (LinearLayout) findViewById(R.id.guide_point);
        initDots();
    }

    private void initDots() {
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is a fixed 20 by 20 pixels, given in raw pixels rather than density units.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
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
     * Highlights exactly one dot and resets the rest, then records the position so that repeat
     * calls for the same page do nothing.
     */
    private void changePoint(int position) {
        Log.d("changePoint","position" + position);
        // Rejects positions outside 0 to size minus 1 and a repeat of the current page. For six
        // pages, 6 or -1 are ignored.
        if(position < 0 || position > mViewList.size()-1 || mCurrentPos == position){
            return;
        }
        for(int i= 0;i<mImageViews.length;i++){
            if(i == position){
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_selected);
            }else{
                mImageViews[i].setBackgroundResource(R.drawable.pager_dot_normal);
            }
        }
        mCurrentPos = position;
    }

    /**
     * count is compared against the position, so it must be the last index, 5 for six pages, for
     * the right arrow to hide on the final page.
     */
    private void changeLeftAndRightArrow(int position, int count){
        Log.d("changeLeftAndRightArrow","position" + position);
        if(position == 0){
            mLeftImage.setVisibility(View.GONE);
            if(mRightImage.getVisibility() == View.GONE){
                mRightImage.setVisibility(View.VISIBLE);
            }
        }else if(position == count){
            mRightImage.setVisibility(View.GONE);
            if(mLeftImage.getVisibility() == View.GONE){
                mLeftImage.setVisibility(View.VISIBLE);
            }
        }else{
            mRightImage.setVisibility(View.VISIBLE);
            mLeftImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page, index 5, a leftward drag cannot move the pager, so the offset stays at
        // 0 while the state is dragging, and that finishes the activity. Arriving on that page by
        // a settle reports a settling state and does not close it.
        if(mScrollState == ViewPager.SCROLL_STATE_DRAGGING && position == mViewList.size()-1 && positionOffsetPixels == 0){
            GuideActivity.this.finish();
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
