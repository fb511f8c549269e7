/*
 * Carries one person's attendance summary for a report period. It holds identity and department,
 * standard and actual work hours as text, standard and actual attendance days, overtime hours,
 * absent days and a company employee count. Plain getters, setters and a toString go with the
 * fields, and unlike UuDevice it does not implement Serializable.
 */
package com.dranolix.timecubeapp.database;

public class UuSummaryData {
    private String pin;
    private String name;
    private String department;
    /**
     * Kept as String while the day counts are int, so any arithmetic on hours requires parsing the
     * text first.
     */
    private String stdWorkHour;
    private String realWorkHour;
    private int stdAttDay;
    private int realAttDay;
    /**
     * Report period bounds, stored as text in whatever format the caller supplies; nothing here
     * checks that start precedes end.
     */
    private String repStartDate;
    private String repEndDate;

    private int overTimeHour;
    private int absentDay;
    private int cmpEmpNum;       // company employee number

    /**
     * Leaves the strings null and the counts 0, to be filled through the setters.
     */
    public UuSummaryData() {
    }

    /**
     * Takes twelve positional arguments in field order. Several neighbours share a type: the two
     * work-hour Strings, the two day ints and the two date Strings. Swapping any of them compiles
     * without complaint and silently stores values in the wrong fields.
     */
    public UuSummaryData(String pin, String name, String department,
                         String stdWorkHour, String realWorkHour,
                         int stdAttDay, int realAttDay, String repStartDate,
                         String repEndDate, int overTimeHour,
                         int absentDay, int cmpEmpNum) {
        this.pin = pin;
        this.name = name;
        this.department = department;
        this.stdWorkHour = stdWorkHour;
        this.realWorkHour = realWorkHour;
        this.stdAttDay = stdAttDay;
        this.realAttDay = realAttDay;
        this.repStartDate = repStartDate;
        this.repEndDate = repEndDate;
        this.overTimeHour = overTimeHour;
        this.absentDay = absentDay;
        this.cmpEmpNum = cmpEmpNum;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStdWorkHour() {
        return stdWorkHour;
    }

    public void setStdWorkHour(String stdWorkHour) {
        this.stdWorkHour = stdWorkHour;
    }

    public String getRealWorkHour() {
        return realWorkHour;
    }

    public void setRealWorkHour(String realWorkHour) {
        this.realWorkHour = realWorkHour;
    }

    public int getStdAttDay() {
        return stdAttDay;
    }

    public void setStdAttDay(int stdAttDay) {
        this.stdAttDay = stdAttDay;
    }

    public int getRealAttDay() {
        return realAttDay;
    }

    public void setRealAttDay(int realAttDay) {
        this.realAttDay = realAttDay;
    }

    public String getRepStartDate() {
        return repStartDate;
    }

    public void setRepStartDate(String repStartDate) {
        this.repStartDate = repStartDate;
    }

    public String getRepEndDate() {
        return repEndDate;
    }

    public void setRepEndDate(String repEndDate) {
        this.repEndDate = repEndDate;
    }

    public int getOverTimeHour() {
        return overTimeHour;
    }

    public void setOverTimeHour(int overTimeHour) {
        this.overTimeHour = overTimeHour;
    }

    public int getAbsentDay() {
        return absentDay;
    }

    public void setAbsentDay(int absentDay) {
        this.absentDay = absentDay;
    }

    public int getCmpEmpNum() {
        return cmpEmpNum;
    }

    public void setCmpEmpNum(int cmpEmpNum) {
        this.cmpEmpNum = cmpEmpNum;
    }

    /**
     * Lists all twelve fields in declaration order, with String values in single quotes and
     * numbers bare.
     */
    @Override
    public String toString() {
        return "UuSummaryData{" +
                "pin='" + pin + '\'' +
                ", name='" + name + '\'' +
                ", department='" + department + '\'' +
                ", stdWorkHour='" + stdWorkHour + '\'' +
                ", realWorkHour='" + realWorkHour + '\'' +
                ", stdAttDay=" + stdAttDay +
                ", realAttDay=" + realAttDay +
                ", repStartDate='" + repStartDate + '\'' +
                ", repEndDate='" + repEndDate + '\'' +
                ", overTimeHour=" + overTimeHour +
                ", absentDay=" + absentDay +
                ", cmpEmpNum=" + cmpEmpNum +
                '}';
    }
}
