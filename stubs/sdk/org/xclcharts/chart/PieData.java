/*
 * Stand-in for the xclcharts PieData (the chart library is not served by any registry): one
 * slice of a donut, its key, label, share of the circle in percent and colour.
 */
package org.xclcharts.chart;

public class PieData {
    private final String mKey;
    private final String mLabel;
    private final double mPercentage;
    private final int mSliceColor;

    public PieData(String key, String label, double percentage, int color) {
        mKey = key;
        mLabel = label;
        mPercentage = percentage;
        mSliceColor = color;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public double getPercentage() {
        return mPercentage;
    }

    public int getSliceColor() {
        return mSliceColor;
    }
}
