/*
 * Maps list rows to groups and back for a sectioned list. The constructor turns the per-group
 * counts into each group's first row as a running sum, and both lookups read that table.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import android.widget.SectionIndexer;

/**
 * 通讯录分组索引：sections 为各组标题，counts 为各组的人数，列表按组的顺序排列。
 * 空组的起始位置与下一组相同。
 */
public class ZKSectionIndexer implements SectionIndexer {

    private final String[] mSections;
    /** 各组第一行的位置 */
    private final int[] mPositions;
    /** 总行数 */
    private final int mCount;

    public ZKSectionIndexer(String[] sections, int[] counts) {
        // The sections array is kept as given, not copied, so later changes to it show through
        // getSections.
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }
        if (sections.length != counts.length) {
            throw new IllegalArgumentException("sections and counts differ in length");
        }
        mSections = sections;
        mPositions = new int[counts.length];
        // Running sum: counts {2, 0, 3} give positions {0, 2, 2} and a total of 5.
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /**
     * @return 该组第一行的位置，组号越界时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * @return 该行所在的组，位置越界时为 -1
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // 起始位置不大于 position 的最后一组；空组与下一组起始相同，所以不会落在空组上
        int section = mPositions.length - 1;
        while (mPositions[section] > position) {
            section--;
        }
        return section;
    }
}
