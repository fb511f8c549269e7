package com.quanetia.android.widget.view;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 图片在 PhotoView 中的位置信息：控件的区域、图片显示的区域和缩放方式
 */
public class Info {
    RectF mRect = new RectF();
    RectF mImgRect = new RectF();
    ImageView.ScaleType mScaleType;
}
