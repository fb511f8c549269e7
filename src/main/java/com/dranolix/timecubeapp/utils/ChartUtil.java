package com.dranolix.timecubeapp.utils;

import android.content.Context;
import android.util.TypedValue;

import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.R;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Calendar;
import java.util.List;

/**
 * 首页的图表
 */
public class ChartUtil {
    private static final int[] WEEKDAYS = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private static ChartUtil mInstance;

    public static synchronized ChartUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ChartUtil();
        }
        return mInstance;
    }

    /**
     * 一周工时柱状图: one bar per day, in the list's order, labelled with the day's weekday; a
     * bar's height is the day's work in hours (workMins / 60, e.g. 510 minutes is 8.5 hours).
     * The hour axis reaches at least stdDayHours (the standard working day), so a standard day
     * fills the chart and a longer day raises its top to the next whole hour.
     */
    public GraphicalView getWeeklyBarChart(Context context, List<ZKWeekdayWorkHour> workHours, int stdDayHours) {
        XYSeries series = new XYSeries("");
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        Calendar calendar = Calendar.getInstance();
        double maxHours = stdDayHours;
        for (int i = 0; i < workHours.size(); i++) {
            ZKWeekdayWorkHour day = workHours.get(i);
            double hours = day.getWorkMins() / 60.0;
            series.add(i + 1, hours);
            calendar.setTimeInMillis(day.getDate());
            renderer.addXTextLabel(i + 1, context.getString(WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
            maxHours = Math.max(maxHours, hours);
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series);

        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(context.getResources().getColor(R.color.lightGreen));
        renderer.addSeriesRenderer(seriesRenderer);
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(workHours.size() + 0.5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(Math.ceil(maxHours));
        renderer.setLabelsTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
        return new GraphicalView(context, new BarChart(dataset, renderer, BarChart.Type.DEFAULT));
    }
}
