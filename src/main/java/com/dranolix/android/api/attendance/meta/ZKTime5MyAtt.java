/*
 * Holds eight float hour totals for one person's attendance and implements Parcelable. The Parcel
 * constructor and writeToParcel share the same eight-value, fixed-order layout. count() sums the
 * totals into one figure, and CREATOR rebuilds instances from a Parcel. The floats are stored as
 * given, with no rounding or range check.
 */
package com.dranolix.android.api.attendance.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKTime5MyAtt implements Parcelable {
    private float totalLeaveHours;
    private float totalAbsenceHours;
    private float totalEarlyOutHours;
    private float totalLateInHours;
    private float totalOtHours;
    /**
     * totalOutSizeHours is the sixth value in the parcel layout, between the overtime value and
     * the punch error value.
     */
    private float totalOutSizeHours;
    /**
     * punchCardErrorHours is parcelled and can be set, but count() does not include it.
     */
    private float punchCardErrorHours;
    private float totalBusinessHours;// 出差时长

    /**
     * Leaves every total at 0.0f, so a fresh instance counts to 0.
     */
    public ZKTime5MyAtt() {

    }

    /**
     * Reads eight floats, matching the eight writes in writeToParcel one for one.
     */
    protected ZKTime5MyAtt(Parcel in) {
        totalLeaveHours = in.readFloat();
        totalAbsenceHours = in.readFloat();
        totalEarlyOutHours = in.readFloat();
        totalLateInHours = in.readFloat();
        totalOtHours = in.readFloat();
        totalOutSizeHours = in.readFloat();
        punchCardErrorHours = in.readFloat();
        totalBusinessHours = in.readFloat();
    }

    /**
     * Android finds this field by the name CREATOR when reading the type from a Parcel. newArray
     * only allocates the array and leaves its slots null.
     */
    public static final Creator<ZKTime5MyAtt> CREATOR = new Creator<ZKTime5MyAtt>() {
        @Override
        public ZKTime5MyAtt createFromParcel(Parcel in) {
            return new ZKTime5MyAtt(in);
        }

        @Override
        public ZKTime5MyAtt[] newArray(int size) {
            return new ZKTime5MyAtt[size];
        }
    };

    public float getTotalLeaveHours() {
        return totalLeaveHours;
    }

    public void setTotalLeaveHours(float totalLeaveHours) {
        this.totalLeaveHours = totalLeaveHours;
    }

    public float getTotalAbsenceHours() {
        return totalAbsenceHours;
    }

    public void setTotalAbsenceHours(float totalAbsenceHours) {
        this.totalAbsenceHours = totalAbsenceHours;
    }

    public float getPunchCardErrorHours() {
        return punchCardErrorHours;
    }

    public void setPunchCardErrorHours(float punchCardErrorHours) {
        this.punchCardErrorHours = punchCardErrorHours;
    }

    public float getTotalEarlyOutHours() {
        return totalEarlyOutHours;
    }

    public void setTotalEarlyOutHours(float totalEarlyOutHours) {
        this.totalEarlyOutHours = totalEarlyOutHours;
    }

    public float getTotalLateInHours() {
        return totalLateInHours;
    }

    public void setTotalLateInHours(float totalLateInHours) {
        this.totalLateInHours = totalLateInHours;
    }

    public float getTotalOtHours() {
        return totalOtHours;
    }

    public void setTotalOtHours(float totalOtHours) {
        this.totalOtHours = totalOtHours;
    }

    public float getTotalOutSizeHours() {
        return totalOutSizeHours;
    }

    public void setTotalOutSizeHours(float totalOutSizeHours) {
        this.totalOutSizeHours = totalOutSizeHours;
    }

    public float getTotalBusinessHours() {
        return totalBusinessHours;
    }

    public void setTotalBusinessHours(float totalBusinessHours) {
        this.totalBusinessHours = totalBusinessHours;
    }

    /**
     * Adds seven of the eight totals and leaves out punchCardErrorHours. For example, leave 2.0,
     * absence 1.5, late in 0.5 and the rest 0 give 4.0, and a punch error value of 3.0 would not
     * change that result. Float addition can lose precision on fractions such as 0.1.
     */
    public float count() {
        return totalLeaveHours + totalAbsenceHours + totalEarlyOutHours + totalLateInHours + totalOtHours + totalOutSizeHours+ totalBusinessHours;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: leave, absence, early out, late in,
     * overtime, outside, punch error, business.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalLeaveHours);
        dest.writeFloat(totalAbsenceHours);
        dest.writeFloat(totalEarlyOutHours);
        dest.writeFloat(totalLateInHours);
        dest.writeFloat(totalOtHours);
        dest.writeFloat(totalOutSizeHours);
        dest.writeFloat(punchCardErrorHours);
        dest.writeFloat(totalBusinessHours);
    }
}
