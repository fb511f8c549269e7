/*
 * Stand-in for the achartengine XYSeriesRenderer (the chart library is not served by any
 * registry): the colour one series is drawn in.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    private int mColor = Color.BLUE;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
