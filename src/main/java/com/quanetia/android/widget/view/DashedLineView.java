/*
 * Draws one dashed straight line starting at the view's top-left corner. The constructor reads
 * colour, dash lengths, stroke width and direction from the DashedLineView styleable attributes
 * and builds the Paint and Path once. onLayout picks the line's end point from the measured size,
 * and onDraw rebuilds the path from the origin to that point on each draw.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.quanetia.android.R;
import com.quanetia.android.tool.ZKTool;

/**
 * 水平或者竖直虚线
 * 
 */
public class DashedLineView extends View {

	private static final int DEFAULT_DASH_LINE_COLOR = R.color.orange;
	private static final float DEFAULT_DASH_LINE_ON = 10f;
	private static final float DEFAULT_DASH_LINE_OFF = 4f;
	private static final float DEFAULT_DASH_LINE_STROKE_WIDTH = 8f;
	private static final boolean DEFAULT_DASH_LINE_HORIZONTAL = false;
	private static final boolean DEFAULT_DASH_LINE_VERTICAL = false;
	private int mDashLineColor;
	private float mDashLineOn;
	private float mDashLineOff;
	private boolean mDashLineHorizontal;
	private boolean mDashLineVertical;
	private float mDashLineStrokeWidthOff;

	private Paint mPaint;
	private Path mPath;

	private int mLineToX;
	private int mLineToY;

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DashedLineView);
		// Attributes missing from XML fall back to the DEFAULT_ constants; the colour default is a
		// colour resource that is resolved here, not a raw colour value.
		mDashLineColor = typedArray.getColor(
				R.styleable.DashedLineView_dash_line_color, context
						.getResources().getColor(DEFAULT_DASH_LINE_COLOR));
		mDashLineOn = typedArray.getFloat(
				R.styleable.DashedLineView_dash_line_on, DEFAULT_DASH_LINE_ON);
		mDashLineOff = typedArray.getFloat(
				R.styleable.DashedLineView_dash_line_off,
				DEFAULT_DASH_LINE_OFF);
		mDashLineHorizontal = typedArray.getBoolean(
				R.styleable.DashedLineView_dash_line_horizontal,
				DEFAULT_DASH_LINE_HORIZONTAL);
		mDashLineVertical = typedArray.getBoolean(
				R.styleable.DashedLineView_dash_line_vertical,
				DEFAULT_DASH_LINE_HORIZONTAL);
		mDashLineStrokeWidthOff = typedArray.getFloat(
				R.styleable.DashedLineView_dash_line_stroke_width,
				DEFAULT_DASH_LINE_STROKE_WIDTH);
		typedArray.recycle();

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mDashLineColor);
		mPaint.setStrokeWidth(ZKTool.dip2px(context, mDashLineStrokeWidthOff));
		// Each on and off length goes through ZKTool.dip2px and is repeated as on, off, on, off,
		// because DashPathEffect needs an even number of intervals; the phase of 1 shifts where
		// the pattern starts.
		float[] arrayOfFloat = new float[] {
				ZKTool.dip2px(context, mDashLineOn), 
				ZKTool.dip2px(context, mDashLineOff),
				ZKTool.dip2px(context, mDashLineOn),
				ZKTool.dip2px(context, mDashLineOff)};

		PathEffect pathEffect = new DashPathEffect(arrayOfFloat, 1);
		mPaint.setPathEffect(pathEffect);
		mPath = new Path();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The vertical flag sets the end x to 0 and the horizontal flag sets the end y to 0. With
		// neither flag the line runs diagonally to the bottom-right corner, and with both it
		// shrinks to the origin. For a 300 by 4 view with horizontal set, the line runs from (0,0)
		// to (300,0).
		mLineToX = mDashLineVertical ? 0 : getMeasuredWidth();
		mLineToY = mDashLineHorizontal ? 0 : getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPath.reset();
		// The stroke is centred on the path, so along a view edge half of its width lies outside
		// the view's bounds.
		mPath.moveTo(0, 0);
		mPath.lineTo(mLineToX, mLineToY);
		canvas.drawPath(mPath, mPaint);
	}

}
