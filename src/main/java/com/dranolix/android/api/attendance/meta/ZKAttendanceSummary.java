/*
 * Plain holder for one attendance summary entry: a name, an integer type code and a float value,
 * each read and written through its own getter and setter.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttendanceSummary {
    private String name;
    private int type;
    private float value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
