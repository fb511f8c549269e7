/*
 * Holds one attendance detail entry for a single person: an integer subType with its subName, a
 * date kept as a long, start and end time strings, and an integer totalMinus. It matches
 * ZKAttSumDetailOfAll without the name and empId fields. It has no behaviour beyond getters,
 * setters and toString.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttSumDetailOfPerson {
    private int subType;
    private String subName;
    private long attDate;
    private String startTime;
    private String endTime;
    /**
     * totalMinus is an int here but a String in ZKAttendance, so a value moved between the two
     * must be converted.
     */
    private int totalMinus;

    private String subAttTypeName;

    public int getSubType() {
        return subType;
    }

    public String getSubName() {
        return subName;
    }

    public long getAttDate() {
        return attDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTotalMinus() {
        return totalMinus;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setAttDate(long attDate) {
        this.attDate = attDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTotalMinus(int totalMinus) {
        this.totalMinus = totalMinus;
    }

    public String getSubAttTypeName() {
        return subAttTypeName;
    }

    public void setSubAttTypeName(String subAttTypeName) {
        this.subAttTypeName = subAttTypeName;
    }

    @Override
    public String toString() {
        // subAttTypeName is left out of this string.
        return "ZKAttSumDetailOfPerson [subType=" + subType + ", subName=" + subName + ", attDate=" + attDate +
                ", startTime=" + startTime + ", endTime=" + endTime + ", totalMinus=" + totalMinus + "]";
    }

}
