/*
 * Holds one attendance detail entry in a company-wide summary: an integer subType, the person's
 * name and empId, a date kept as a long, start and end times kept as strings, and an integer
 * value. It has no constructor logic, so callers fill it through setters. Unset numbers read as 0
 * and unset strings read as null.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttSumDetailOfAll {
    private int subType;
    private String name;
    private long attDate;
    private String startTime;
    private String endTime;
    private String empId;
    /**
     * value is an int here, but ZKAttendance keeps value as a String, so copying between the two
     * needs a conversion.
     */
    private int value;

    /**
     * subAttTypeName is set and read on its own and does not appear in the toString output.
     */
    private String subAttTypeName;

    public int getSubType() {
        return subType;
    }

    public String getName() {
        return name;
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

    public String getEmpId() {
        return empId;
    }

    public int getValue() {
        return value;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getSubAttTypeName() {
        return subAttTypeName;
    }

    public void setSubAttTypeName(String subAttTypeName) {
        this.subAttTypeName = subAttTypeName;
    }

    @Override
    public String toString() {
        return "ZKAttSumDetailOfAll [subType=" + subType + ", name=" + name + ", attDate=" + attDate + ", startTime=" + startTime +
                ", endTime=" + endTime + ", empId=" + empId + ", value=" + value + "]";
    }

}
