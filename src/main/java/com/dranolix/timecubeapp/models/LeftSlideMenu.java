/*
 * Pairs an int level with a menu name string. The accessors keep the m prefix in their names, and
 * the level is 0 until it is set.
 */
package com.dranolix.timecubeapp.models;

public class LeftSlideMenu {
    private int mLevel;
    private String mMenuName;

    public int getmLevel() {
        return mLevel;
    }

    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getmMenuName() {
        return mMenuName;
    }

    public void setmMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    @Override
    public String toString() {
        return "LeftSlideMenu{" +
                "mLevel=" + mLevel +
                ", mMenuName='" + mMenuName + '\'' +
                '}';
    }
}
