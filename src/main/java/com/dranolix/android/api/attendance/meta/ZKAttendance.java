/*
 * Holds all the fields of ZKAttSumDetailOfAll and ZKAttSumDetailOfPerson, plus timeShift,
 * jobNumber and punchTime. Apart from subType and attDate, every field is a String, including
 * totalMinus and value, which the other two types keep as int. A caller copying from them must
 * therefore convert, for example String.valueOf(90) gives "90". The fields are plain mutable
 * state, and no setter checks its input.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttendance {
    /**
     * subType is the only int field and attDate the only long field. When unset, these two read as
     * 0, while every unset String field reads as null.
     */
    private int subType;
    private String name;
    private String subName;
    /**
     * Because this is kept as text, any sum or comparison needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String totalMinus;
    private long attDate;
    private String startTime;
    private String endTime;
    private String subAttTypeName;
    private String empId;
    private String timeShift;
    private String jobNumber;
    /**
     * value is also text, so the same parsing rule applies before using it as a number.
     */
    private String value;
    private String punchTime;

    public int getSubType() {
        return subType;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getTotalMinus() {
        return totalMinus;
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

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTotalMinus(String totalMinus) {
        this.totalMinus = totalMinus;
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

    public String getSubAttTypeName() {
        return subAttTypeName;
    }

    public void setSubAttTypeName(String subAttTypeName) {
        this.subAttTypeName = subAttTypeName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(String timeShift) {
        this.timeShift = timeShift;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    @Override
    public String toString() {
        // Every String field except empId is wrapped in single quotes, so a null name prints as
        // 'null' while a null empId prints as null.
        return "ZKAttendance{" +
                "subType=" + subType +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", totalMinus='" + totalMinus + '\'' +
                ", attDate=" + attDate +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subAttTypeName='" + subAttTypeName + '\'' +
                ", empId=" + empId +
                ", timeShift='" + timeShift + '\'' +
                ", jobNumber='" + jobNumber + '\'' +
                ", value='" + value + '\'' +
                ", punchTime='" + punchTime + '\'' +
                '}';
    }
}
