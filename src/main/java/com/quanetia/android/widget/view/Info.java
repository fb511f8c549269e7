package com.quanetia.android.widget.view;

/**
 * 图片在 PhotoView 中的位置信息
 */
public class Info {
}
