/*
 * Shows an XCL-Charts DountChart built from a list of PieData and reports slice taps to a
 * listener. Callers set it up with setDefaultStyle, which stores the data, styles the labels and
 * centre text, turns on item click listening and then calls initView. initView passes the data to
 * the chart and binds touch, so the data must be set before it runs. onSizeChanged keeps the chart
 * range equal to the view size, and each finger-up runs a hit test that sends the view's tag and
 * the slice's data ID to the listener.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.quanetia.android.R;

import java.util.LinkedList;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

public class DountChartView extends ChartView {
	
private String TAG = DountChartView.class.getSimpleName();
	

	private DountChart chart = new DountChart();
	LinkedList<PieData> lPieData;
	/**
	 * If this is null, taps are still hit-tested but nothing is reported.
	 */
	IDountChartTouchListener mIDountChartTouchListener;
	public DountChartView(Context context) {
		super(context);
		
	}

	public DountChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public DountChartView (Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public DountChart getChart() {
		return chart;
	}


	public LinkedList<PieData> getlPieData() {
		return lPieData;
	}


	public void setlPieData(LinkedList<PieData> lPieData) {
		this.lPieData = lPieData;
	}

	public IDountChartTouchListener getmIDountChartTouchListener() {
		return mIDountChartTouchListener;
	}


	public void setmIDountChartTouchListener(
			IDountChartTouchListener mIDountChartTouchListener) {
		this.mIDountChartTouchListener = mIDountChartTouchListener;
	}


	public void initView() {
		// 创建图表数据
		chartRender();
		bindTouch(this, chart);
		// 触发 Touch
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}
	
	/**
	 * render
	 */
	private void chartRender() {
		try {
			// The default pie padding is all zero, so after the additions the chart gets 30, 20,
			// 10 and 10 pixels on the left, top, right and bottom.
			int[] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0]+30, ltrb[1]+20, ltrb[2]+10, ltrb[3]+10);
			chart.disablePanMode();
			chart.disableScale();
			chart.setDataSource(lPieData);
			chart.setApplyBackgroundColor(false);
			chart.setBackgroundColor(Color.rgb(255, 255, 255));
			chart.getInnerPaint().setColor(Color.rgb(255, 255, 255));
			chart.saveLabelsPosition(XEnum.LabelSaveType.ALL);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event whatever its action, so this view goes on
		// receiving the gesture through ACTION_UP.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(), event.getY());
		}
		return true;
	}

	/**
	 * 触发监听
	 * 
	 * @param x
	 * @param y
	 */
	private void triggerClick(float x, float y) {
		// Taps are ignored unless the chart's item click listening is on; setDefaultStyle turns it
		// on through ActiveListenItemClick.
		if (!chart.getListenItemClickStatus())
			return;
		ArcPosition record = chart.getPositionRecord(x, y);
		if (null != record  && null != mIDountChartTouchListener) {
			Log.d(TAG, "mIDountChartTouchListener l="+mIDountChartTouchListener);
			Log.d(TAG, "mIDountChartTouchListener t="+((Integer)getTag()).intValue());
			Log.d(TAG, "mIDountChartTouchListener r="+record.getDataID());
			// The view's tag must hold an Integer, because it is cast and unboxed both in the log
			// line above and as the first callback argument.
			mIDountChartTouchListener.onDountChartTouch((Integer)getTag(),record.getDataID());
		}
	}

	protected int[] getBarLnDefaultSpadding() {
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 40); // left
		ltrb[1] = DensityUtil.dip2px(getContext(), 60); // top
		ltrb[2] = DensityUtil.dip2px(getContext(), 20); // right
		ltrb[3] = DensityUtil.dip2px(getContext(), 40);// bottom
		return ltrb;
	}

	protected int[] getPieDefaultSpadding() {
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 0); // left
		ltrb[1] = DensityUtil.dip2px(getContext(), 0); // top
		ltrb[2] = DensityUtil.dip2px(getContext(), 0); // right
		ltrb[3] = DensityUtil.dip2px(getContext(), 0);// bottom
		return ltrb;
	}
	//饼图的默认样式
	public void setDefaultStyle(LinkedList<PieData> lPieDat,String centerText) {
		setlPieData(lPieDat);
		chart.setCenterText(centerText);
		chart.getLabelPaint().setColor(Color.WHITE);
		chart.getCenterTextPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));
		chart.getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
		chart.getLabelPaint().setTextAlign(Paint.Align.RIGHT);
		chart.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
		chart.setInnerRadius(0.4f);//设置内环的半径
		//激活点击监听
		chart.ActiveListenItemClick();
		//为单击的Slice加粗显示
		chart.showClikedFocus();
		chart.getPlotLegend().hide();
		// initView has to run last, after the data and styles are set, because it hands lPieData
		// to the chart.
		initView();
	}
	
	/**
	 * The first argument is the view's tag and the second is the tapped slice's data ID.
	 */
	public interface IDountChartTouchListener{
		void onDountChartTouch(int l,int t);
	}
}
