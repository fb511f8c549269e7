/*
 * Stand-in for the achartengine BarChart (the chart library is not served by any registry): draws
 * one bar per point of each series, scaled to the renderer's axis ranges, with the x axis' text
 * labels and a few values along the y axis. No legend, titles, grid, panning or zooming.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart {

    public enum Type {
        DEFAULT
    }

    /** Number of steps the y axis is divided into at most. */
    private static final int Y_STEPS = 4;

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        double xMin = mRenderer.getXAxisMin();
        double xMax = mRenderer.getXAxisMax();
        double yMin = mRenderer.getYAxisMin();
        double yMax = mRenderer.getYAxisMax();
        if (!(xMax > xMin) || !(yMax > yMin)) {
            return;
        }
        double step = Math.max(1, Math.ceil((yMax - yMin) / Y_STEPS));

        float textSize = paint.getTextSize();
        float left = x + paint.measureText(format(yMax)) + textSize;
        float top = y + textSize;
        float right = x + width - textSize / 2;
        float bottom = y + height - textSize * 2;
        if (right <= left || bottom <= top) {
            return;
        }
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        // axes and the values along the y axis
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double value = yMin; value <= yMax; value += step) {
            float valueY = bottom - (float) ((value - yMin) * yScale);
            canvas.drawText(format(value), left - textSize / 3, valueY + textSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            float labelX = left + (float) ((label.getKey() - xMin) * xScale);
            canvas.drawText(label.getValue(), labelX, bottom + textSize * 1.5f, paint);
        }

        // the bars, half a unit of the x axis wide
        float halfBar = xScale / 4;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            paint.setColor(mRenderer.getSeriesRendererAt(s).getColor());
            for (int i = 0; i < series.getItemCount(); i++) {
                float barX = left + (float) ((series.getX(i) - xMin) * xScale);
                double value = Math.min(Math.max(series.getY(i), yMin), yMax);
                float barTop = bottom - (float) ((value - yMin) * yScale);
                canvas.drawRect(barX - halfBar, barTop, barX + halfBar, bottom, paint);
            }
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
