/*
 * Holds two float hour figures, realHours and normalHours, with plain accessors. Both start at
 * 0.0f, and nothing in the class ties one value to the other.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKTime5MyTotal {
    private float realHours;
    private float normalHours;

    public float getRealHours() {
        return realHours;
    }

    public void setRealHours(float realHours) {
        this.realHours = realHours;
    }

    public float getNormalHours() {
        return normalHours;
    }

    public void setNormalHours(float normalHours) {
        this.normalHours = normalHours;
    }

    @Override
    public String toString() {
        // Each label has a space before its equals sign.
        return "ZKTime5MyTotal{" +
                "realHours =" + realHours +
                ", normalHours =" + normalHours +
                '}';
    }
}
