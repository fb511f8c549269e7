/*
 * Draws a horizontal rounded bar with a white outline, a fill chosen by mType, and a label at each
 * end. All geometry and text come from setters that only store values, so the caller must request
 * a redraw after changing them. onDraw makes a new Paint on each call and reuses it for the
 * outline, the bar and then the text, resetting style, shader and colour between these steps.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quanetia.android.R;

/**
 * 不是一个灵活的控件，写的比较暴力
 */
public class RoundRectView extends View  {
	
	private int mNromalBegin = 0xff479636;//深绿色
	private int mNormalEnd = 0xffb6ea62;//浅绿色
	private int mNotEnoughBegin = 0xfffb6b2a;//深橙色
	private int mNotEnoughEnd = 0xfffdd56c;//浅橙色
	private int mEmpty = 0xffffbdc3;//浅粉色
	/**
	 * Defaults to 0, which leaves the inner bar with no area until setmWidth is called.
	 */
	private float mWidth;

	/**以填充方式绘制*/
	private Paint.Style mStyle = Paint.Style.FILL;
    /** 填充颜色*/
    private int mFillColor;
    
    /**左部坐标x起始位置*/
    private float mBeginX = 0;
    /**左部坐标y起始位置*/
    private float mBeginY = 0;
    /**高度*/
    private float mHeight = 25;
    /**圆角半径x坐标*/
    private float mRateX = 15;
    /**圆角半径y坐标*/
    private float mRateY = 15;
    
	private Context mContext;

	private int mTextColor = 0xffcecbce;
	
	private String mLeftText = "";
	private String mRightText = "";
	
	/**
	 * Values for mType. onDraw tests for 0, 1 and 2; any other value leaves the paint as the white
	 * outline stroke.
	 */
	public static final int NORMAL_OT_WORK = 0;
	public static final int NOT_ENOUGH_WORK = 1;
	public static final int EMPTY_WORK = 2;
	
	private int mType;
	public RoundRectView(Context context)
	{
		super(context);
		mContext = context;
	}
	public RoundRectView(Context context, AttributeSet set)
	{
		super(context,set);
		mContext = context;
	}
	public Paint.Style getmStyle() {
		return mStyle;
	}
	public void setmStyle(Paint.Style mStyle) {
		this.mStyle = mStyle;
	}
	public int getmFillColor() {
		return mFillColor;
	}
	public void setmFillColor(int mFillColor) {
		this.mFillColor = mFillColor;
	}
	public float getmBeginX() {
		return mBeginX;
	}
	public void setmBeginX(float mBeginX) {
		this.mBeginX = mBeginX;
	}
	public float getmBeginY() {
		return mBeginY;
	}
	public void setmBeginY(float mBeginY) {
		this.mBeginY = mBeginY;
	}
	public float getmWidth() {
		return mWidth;
	}
	public void setmWidth(float mWidth) {
		this.mWidth = mWidth;
	}
	public float getmHeight() {
		return mHeight;
	}
	public void setmHeight(float mHeight) {
		this.mHeight = mHeight;
	}
	public float getmRateX() {
		return mRateX;
	}
	public void setmRateX(float mRateX) {
		this.mRateX = mRateX;
	}
	public float getmRateY() {
		return mRateY;
	}
	public void setmRateY(float mRateY) {
		this.mRateY = mRateY;
	}
	public String getmLeftText() {
		return mLeftText;
	}
	public void setmLeftText(String mLeftText) {
		this.mLeftText = mLeftText;
	}
	public String getmRightText() {
		return mRightText;
	}
	public void setmRightText(String mRightText) {
		this.mRightText = mRightText;
	}
	
	public int getmType() {
		return mType;
	}
	public void setmType(int mType) {
		this.mType = mType;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Log.d("view", "ondraw measure=");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Log.d("view", "ondraw="+mWidth);
		
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.WHITE);
		// The outline reaches 130 past the bar length and uses mHeight as its bottom coordinate,
		// not as an offset from mBeginY. With mBeginY 0, mWidth 200 and mHeight 25, it spans (0,0)
		// to (330,25).
		RectF rectFStoke = new RectF(mBeginX, mBeginY, mBeginX + mWidth+130, mHeight);
		
        //绘制圆角矩形 
        canvas.drawRoundRect (rectFStoke,mRateX,mRateY,mPaint);

		// The type-specific paint is set up only when mStyle is non-null; otherwise the bar is
		// drawn with the 3-pixel white stroke.
		if(mStyle!=null){
			// Both gradients run from x 0 to the work_time_max width, not to mWidth, so a given x
			// position gets the same colour at any bar length. With REPEAT, a bar longer than that
			// width starts the gradient again.
			int viewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.work_time_max);
    		Log.d("view", "ondraw viewWidth="+viewWidth);
			if(mType ==NORMAL_OT_WORK){
				Log.d("view", "mType NORMAL_OT_WORK=");
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setStrokeWidth(5);
				Shader mShader = new LinearGradient(0, 0, viewWidth, mHeight,  
                        new int[] {mNromalBegin,mNormalEnd},  
                        null, Shader.TileMode.REPEAT); // 一个材质,打造出一个线性梯度沿著一条线。  
				mPaint.setShader(mShader);
			}else if(1==mType){
				Log.d("view", "mType NOT_ENOUGH_WORK=");
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setStrokeWidth(5);
				Shader mShader = new LinearGradient(0, 0, viewWidth, mHeight,  
                        new int[] {mNotEnoughBegin,mNotEnoughEnd},  
                        null, Shader.TileMode.REPEAT); // 一个材质,打造出一个线性梯度沿著一条线。  
				mPaint.setShader(mShader);
			}else if(2==mType){
				Log.d("view", "mType EMPTY_WORK=");
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(mEmpty);
			}
		}
		// The bar shares the outline's top, bottom and corner radii but ends at mBeginX plus
		// mWidth, so the last 130 pixels of the outline stay unfilled.
		RectF rectF = new RectF(mBeginX+2, mBeginY, mBeginX + mWidth, mHeight);
		//绘制圆角矩形 
		canvas.drawRoundRect (rectF,mRateX,mRateY,mPaint);
		
		// 绘制文字
		mPaint.setStyle(Paint.Style.FILL);
		// The shader has to be cleared here, or the text would be painted with the gradient
		// instead of mTextColor.
		mPaint.setShader(null);
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12));
		mPaint.setTextAlign(Paint.Align.LEFT);
		// Both labels use the baseline from the work_time_text_high dimension, whatever mBeginY
		// and mHeight are.
		canvas.drawText(mLeftText,mBeginX,
				mContext.getResources().getDimensionPixelSize(R.dimen.work_time_text_high), mPaint);
		// 绘制文字
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12));
		mPaint.setTextAlign(Paint.Align.RIGHT);
		// Right-aligned: the right label ends at the bar's right edge, or 150 from the left when the
		// bar is shorter; the bar's own width stays as it was set.
		float textEnd = mWidth < 150 ? 150 : mWidth;
		// With mWidth 80 the label ends at mBeginX plus 150; with mWidth 200 it ends at mBeginX
		// plus 200.
		canvas.drawText(mRightText,mBeginX+textEnd,
				mContext.getResources().getDimensionPixelSize(R.dimen.work_time_text_high), mPaint);
        
	}
	

}
