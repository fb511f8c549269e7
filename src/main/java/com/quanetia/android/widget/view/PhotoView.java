/*
 * An ImageView that only adds the inflation constructor, so it behaves as a plain ImageView.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示外勤照片大图的 ImageView
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
