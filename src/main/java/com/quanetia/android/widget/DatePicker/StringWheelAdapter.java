/*
 * Wheel adapter showing the first count entries of a DateObject list, each as its month, day and
 * weekday label.
 */
package com.quanetia.android.widget.DatePicker;

import java.util.ArrayList;

/**
 * 日期列表的滚轮适配器，每项显示 DateObject 的月、日和星期
 */
public class StringWheelAdapter implements WheelAdapter {

    private ArrayList<DateObject> mList;
    private int mCount;

    /**
     * @param list  日期列表
     * @param count 显示的项数
     */
    public StringWheelAdapter(ArrayList<DateObject> list, int count) {
        this.mList = list;
        this.mCount = count;
    }

    @Override
    public String getItem(int index) {
        if (mList == null || index < 0 || index >= getItemsCount()) {
            return null;
        }
        return mList.get(index).getListItem();
    }

    @Override
    public int getItemsCount() {
        // A null list gives no items; otherwise count is capped at the list size, so a short list
        // is never indexed past its end.
        return mList == null ? 0 : Math.min(mCount, mList.size());
    }

    @Override
    public int getMaximumLength() {
        int maxLen = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            // Builds every visible label to find the longest one.
            maxLen = Math.max(maxLen, mList.get(i).getListItem().length());
        }
        return maxLen;
    }
}
