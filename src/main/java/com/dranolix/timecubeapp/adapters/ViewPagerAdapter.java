/*
 * Pages through a fixed list of prebuilt Views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, and destroyItem removes it again.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每一页就是列表里已经创建好的 View
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;
    private Context mContext;

    public ViewPagerAdapter(List<View> viewList, Context context) {
        this.mViewList = viewList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page keys are the views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViewList, so the same instance can be added again when its page comes
        // back.
        container.removeView((View) object);
    }
}
