/*
 * Serializable row for a ranking list. It holds an employee's identity (empId, name, jobNumber,
 * gender, photo URL), their ranking position, praise count and like flag. It also holds work
 * figures in several numeric types: float workTime and attTime, int totalOtMins and long workDay.
 * The class only stores what the setters give it and computes neither the ranking nor any totals,
 * so order and consistency depend on whoever fills it.
 */
package com.dranolix.android.api.attendance.meta;

import java.io.Serializable;

public class ZKWorkaholicsRank implements Serializable {

    private String empId;
    private int gender;
    private int totalPraise;
    /**
     * like is a boolean, so its getter follows the isLike naming rather than getLike.
     */
    private boolean like;
    private String name;
    private String empPhotoUrl;
    /**
     * ranking is stored as given, and nothing checks that it is positive or unique across rows.
     */
    private int ranking;
    private float workTime;
    private float attTime;
    private String jobNumber;
    /**
     * totalOtMins is an int while workTime and attTime are floats, so arithmetic that mixes them
     * widens the int to float.
     */
    private int totalOtMins;
    private long workDay;

    public int getGender() {
        return gender;
    }

    public int getTotalPraise() {
        return totalPraise;
    }

    public boolean isLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public String getEmpPhotoUrl() {
        return empPhotoUrl;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTotalOtMins() {
        return totalOtMins;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTotalPraise(int totalPraise) {
        this.totalPraise = totalPraise;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmpPhotoUrl(String empPhotoUrl) {
        this.empPhotoUrl = empPhotoUrl;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTotalOtMins(int totalOtMins) {
        this.totalOtMins = totalOtMins;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public long getWorkDay() {
        return workDay;
    }

    public void setWorkDay(long workDay) {
        this.workDay = workDay;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public float getWorkTime() {
        return workTime;
    }

    public void setWorkTime(float workTime) {
        this.workTime = workTime;
    }

    public float getAttTime() {
        return attTime;
    }

    public void setAttTime(float attTime) {
        this.attTime = attTime;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, while numeric and boolean fields print bare.
        return "ZKWorkaholicsRank{" +
                "empId='" + empId + '\'' +
                ", gender=" + gender +
                ", totalPraise=" + totalPraise +
                ", like=" + like +
                ", name='" + name + '\'' +
                ", empPhotoUrl='" + empPhotoUrl + '\'' +
                ", ranking=" + ranking +
                ", workTime=" + workTime +
                ", attTime=" + attTime +
                ", jobNumber='" + jobNumber + '\'' +
                ", totalOtMins=" + totalOtMins +
                ", workDay=" + workDay +
                '}';
    }
}
