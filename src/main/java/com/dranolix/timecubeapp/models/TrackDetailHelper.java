/*
 * Pairs a next index with a mobile time value; the constructor sets both, and the setters can
 * change them afterwards.
 */
package com.dranolix.timecubeapp.models;

public class TrackDetailHelper {

    private long mMobileTime;
    private int mNextIndex;

    /**
     * The arguments come index first and time second, the reverse of the order in which the fields
     * are declared.
     */
    public TrackDetailHelper(int nextIndex, long mobileTime) {
        mNextIndex = nextIndex;
        mMobileTime = mobileTime;
    }

    public long getmMobileTime() {
        return mMobileTime;
    }

    public void setmMobileTime(long mMobileTime) {
        this.mMobileTime = mMobileTime;
    }

    public int getmNextIndex() {
        return mNextIndex;
    }

    public void setmNextIndex(int mNextIndex) {
        this.mNextIndex = mNextIndex;
    }
}
