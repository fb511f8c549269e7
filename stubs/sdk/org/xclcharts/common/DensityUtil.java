/*
 * Stand-in for the xclcharts DensityUtil (the chart library is not served by any registry):
 * dp to pixels with the screen's density.
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
