/*
 * Plain holder for one attendance detail row of an employee: job number, name, attendance date
 * kept as text, an integer subtype and a float value. Each field has a getter and setter, with no
 * checks or conversion.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKTime5AttDetail {
    private String jobNumber;
    private String name;
    private String attDate;
    /**
     * Integer code; this class does not define what its values mean.
     */
    private int subType;
    private float value;

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
