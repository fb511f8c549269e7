/*
 * Carries eight long counters for an attendance summary and implements Parcelable so an instance
 * can be passed between Android components. The Parcel constructor and writeToParcel must read and
 * write the same eight longs in the same order. CREATOR is the static hook that the Parcelable
 * contract requires for rebuilding single instances and arrays. The getters and setters expose
 * each counter without any checks.
 */
package com.dranolix.android.api.attendance.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKTime5AllAtt implements Parcelable {
    private long totalLeaveTimes;
    private long absenceTimes;
    private long earlyOutTimes;
    private long lateInTimes;
    private long outSideTimes;
    private long totalOtTimes;
    private long punchCardErrorTimes;
    private long businessTimes;

    public long getBusinessTimes() {
        return businessTimes;
    }

    public void setBusinessTimes(long businessTimes) {
        this.businessTimes = businessTimes;
    }

    /**
     * Leaves every counter at 0, for callers that fill the object through setters.
     */
    public ZKTime5AllAtt() {

    }

    /**
     * Reads in the exact order that writeToParcel writes: leave, absence, early out, late in,
     * outside, overtime, punch error, business. A new field must go at the same position in both
     * methods, or every later value shifts into the wrong field.
     */
    protected ZKTime5AllAtt(Parcel in) {
        totalLeaveTimes = in.readLong();
        absenceTimes = in.readLong();
        earlyOutTimes = in.readLong();
        lateInTimes = in.readLong();
        outSideTimes = in.readLong();
        totalOtTimes = in.readLong();
        punchCardErrorTimes = in.readLong();
        businessTimes = in.readLong();
    }

    /**
     * Android looks up this public static field by name when unparcelling, so it must keep the
     * name CREATOR.
     */
    public static final Creator<ZKTime5AllAtt> CREATOR = new Creator<ZKTime5AllAtt>() {
        @Override
        public ZKTime5AllAtt createFromParcel(Parcel in) {
            return new ZKTime5AllAtt(in);
        }

        @Override
        public ZKTime5AllAtt[] newArray(int size) {
            return new ZKTime5AllAtt[size];
        }
    };

    public long getPunchCardErrorTimes() {
        return punchCardErrorTimes;
    }

    public void setPunchCardErrorTimes(long punchCardErrorTimes) {
        this.punchCardErrorTimes = punchCardErrorTimes;
    }

    public long getTotalLeaveTimes() {
        return totalLeaveTimes;
    }

    public void setTotalLeaveTimes(long totalLeaveTimes) {
        this.totalLeaveTimes = totalLeaveTimes;
    }

    public long getAbsenceTimes() {
        return absenceTimes;
    }

    public void setAbsenceTimes(long absenceTimes) {
        this.absenceTimes = absenceTimes;
    }

    public long getEarlyOutTimes() {
        return earlyOutTimes;
    }

    public void setEarlyOutTimes(long earlyOutTimes) {
        this.earlyOutTimes = earlyOutTimes;
    }

    public long getLateInTimes() {
        return lateInTimes;
    }

    public void setLateInTimes(long lateInTimes) {
        this.lateInTimes = lateInTimes;
    }

    public long getOutSideTimes() {
        return outSideTimes;
    }

    public void setOutSideTimes(long outSideTimes) {
        this.outSideTimes = outSideTimes;
    }

    public long getTotalOtTimes() {
        return totalOtTimes;
    }

    public void setTotalOtTimes(long totalOtTimes) {
        this.totalOtTimes = totalOtTimes;
    }

    @Override
    public String toString() {
        // Only six counters appear here, so punchCardErrorTimes and businessTimes must be read
        // through their getters.
        return "ZKTime5AllAtt{" +
                "totalLeaveTimes=" + totalLeaveTimes +
                ", absenceTimes=" + absenceTimes +
                ", earlyOutTimes=" + earlyOutTimes +
                ", lateInTimes=" + lateInTimes +
                ", outSideTimes=" + outSideTimes +
                ", totalOtTimes=" + totalOtTimes +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalLeaveTimes);
        dest.writeLong(absenceTimes);
        dest.writeLong(earlyOutTimes);
        dest.writeLong(lateInTimes);
        dest.writeLong(outSideTimes);
        dest.writeLong(totalOtTimes);
        dest.writeLong(punchCardErrorTimes);
        dest.writeLong(businessTimes);
    }
}
