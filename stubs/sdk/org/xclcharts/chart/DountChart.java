/*
 * Stand-in for the xclcharts DountChart (the chart library is not served by any registry): draws
 * the donut it is given, one arc per PieData (share in percent, colour), the slices' labels and
 * the centre text, and keeps the arcs drawn so a touch point can be matched to its slice. No
 * legend, panning, scaling or animation.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DountChart {

    /** The clicked slice is drawn this much wider than the others once showClikedFocus is on. */
    private static final float FOCUS_SCALE = 1.05f;

    private float mWidth;
    private float mHeight;
    private float mPaddingLeft;
    private float mPaddingTop;
    private float mPaddingRight;
    private float mPaddingBottom;

    private LinkedList<PieData> mDataSource;
    private String mCenterText = "";
    private XEnum.SliceLabelStyle mLabelStyle = XEnum.SliceLabelStyle.INSIDE;
    /** Radius of the hole as a share of the outer radius. */
    private float mInnerRadius = 0.5f;
    private float mInitialAngle;

    private boolean mApplyBackgroundColor;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mListenItemClick;
    private boolean mShowClikedFocus;
    private int mSelectedID = -1;
    private final List<ArcPosition> mPositions = new ArrayList<>();
    private final PlotLegend mPlotLegend = new PlotLegend();

    public DountChart() {
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mInnerPaint.setColor(0xFFFFFFFF);
    }

    /** The size of the area the chart draws in, in pixels. */
    public void setChartRange(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** The stand-in never pans. */
    public void disablePanMode() {
    }

    /** The stand-in never scales. */
    public void disableScale() {
    }

    public void setDataSource(LinkedList<PieData> dataSource) {
        mDataSource = dataSource;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }

    /** Paint of the donut's hole. */
    public Paint getInnerPaint() {
        return mInnerPaint;
    }

    public Paint getLabelPaint() {
        return mLabelPaint;
    }

    public Paint getCenterTextPaint() {
        return mCenterTextPaint;
    }

    /** The stand-in keeps the position of every slice it draws, whatever the type. */
    public void saveLabelsPosition(XEnum.LabelSaveType type) {
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setLabelStyle(XEnum.SliceLabelStyle style) {
        mLabelStyle = style;
    }

    public void setInnerRadius(float radius) {
        mInnerRadius = radius;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setInitialAngle(float angle) {
        mInitialAngle = angle;
    }

    public void ActiveListenItemClick() {
        mListenItemClick = true;
    }

    public boolean getListenItemClickStatus() {
        return mListenItemClick;
    }

    public void showClikedFocus() {
        mShowClikedFocus = true;
    }

    public PlotLegend getPlotLegend() {
        return mPlotLegend;
    }

    /**
     * The slice drawn under (x, y) by the last render, or null when the point is off the ring.
     * With showClikedFocus on, that slice is drawn wider from the next render on.
     */
    public ArcPosition getPositionRecord(float x, float y) {
        for (ArcPosition position : mPositions) {
            if (position.contains(x, y)) {
                if (mShowClikedFocus) {
                    mSelectedID = position.getDataID();
                }
                return position;
            }
        }
        return null;
    }

    public void render(Canvas canvas) {
        mPositions.clear();
        if (mApplyBackgroundColor) {
            canvas.drawRect(0, 0, mWidth, mHeight, mBackgroundPaint);
        }
        float left = mPaddingLeft;
        float top = mPaddingTop;
        float right = mWidth - mPaddingRight;
        float bottom = mHeight - mPaddingBottom;
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float radius = Math.min(right - left, bottom - top) / 2;
        if (mLabelStyle == XEnum.SliceLabelStyle.OUTSIDE) {
            // room for the labels around the ring
            radius -= mLabelPaint.getTextSize() * 2;
        }
        if (radius <= 0 || mDataSource == null) {
            return;
        }
        if (mShowClikedFocus) {
            radius /= FOCUS_SCALE;
        }
        float innerRadius = radius * mInnerRadius;

        float angle = mInitialAngle;
        for (int i = 0; i < mDataSource.size(); i++) {
            float sweep = (float) (mDataSource.get(i).getPercentage() * 3.6);
            // a share of 0 or NaN (0 of 0) draws nothing
            if (!(sweep > 0)) {
                continue;
            }
            float r = i == mSelectedID ? radius * FOCUS_SCALE : radius;
            mArcPaint.setColor(mDataSource.get(i).getSliceColor());
            canvas.drawArc(new RectF(centerX - r, centerY - r, centerX + r, centerY + r),
                    angle, sweep, true, mArcPaint);
            mPositions.add(new ArcPosition(i, centerX, centerY, innerRadius, r, angle, sweep));
            angle += sweep;
        }
        canvas.drawCircle(centerX, centerY, innerRadius, mInnerPaint);

        Paint.FontMetrics labelMetrics = mLabelPaint.getFontMetrics();
        float labelRadius = mLabelStyle == XEnum.SliceLabelStyle.INSIDE
                ? (radius + innerRadius) / 2 : radius + mLabelPaint.getTextSize();
        angle = mInitialAngle;
        for (ArcPosition position : mPositions) {
            PieData data = mDataSource.get(position.getDataID());
            float sweep = (float) (data.getPercentage() * 3.6);
            String label = data.getLabel();
            if (label != null && label.length() > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float x = centerX + (float) (labelRadius * Math.cos(middle));
                float y = centerY + (float) (labelRadius * Math.sin(middle));
                canvas.drawText(label, x, y - (labelMetrics.ascent + labelMetrics.descent) / 2, mLabelPaint);
            }
            angle += sweep;
        }

        if (mCenterText != null && mCenterText.length() > 0) {
            Paint.FontMetrics metrics = mCenterTextPaint.getFontMetrics();
            canvas.drawText(mCenterText, centerX, centerY - (metrics.ascent + metrics.descent) / 2,
                    mCenterTextPaint);
        }
    }

    /** The stand-in draws no legend, so hiding it changes nothing. */
    public static class PlotLegend {
        public void hide() {
        }
    }
}
