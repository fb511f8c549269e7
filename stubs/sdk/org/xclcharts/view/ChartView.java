/*
 * Stand-in for the xclcharts ChartView (the chart library is not served by any registry): a View
 * that draws through render(Canvas), which subclasses override, and redraws after a touch on a
 * chart that listens for clicks, so a clicked slice's focus shows.
 */
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.xclcharts.chart.DountChart;

public class ChartView extends View {

    private View mTouchView;
    private DountChart mTouchChart;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindTouch(View view, DountChart chart) {
        mTouchView = view;
        mTouchChart = chart;
    }

    public void render(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mTouchView != null
                && mTouchChart.getListenItemClickStatus()) {
            mTouchView.invalidate();
        }
        return true;
    }
}
