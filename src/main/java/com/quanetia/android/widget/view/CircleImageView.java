/*
 * Draws the current drawable as a circle inscribed in the padded content area, scaled to cover the
 * circle and centered, so the overflow is cropped. onDraw gets a bitmap through
 * getBitmapFromDrawable and builds a BitmapShader whose local matrix scales and moves the bitmap
 * under the circle. It then paints the circle with that shader. super.onDraw is not called, so
 * ImageView's own drawing does not happen.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片居中裁剪后画在控件内切的圆里
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw; only its shader is replaced.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the shorter content side, e.g. 200x100 gives 50; an empty or
        // negative area draws nothing.
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;

        // 居中裁剪：按短边铺满直径
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        // The larger of the two ratios makes the bitmap's shorter side cover the diameter; e.g.
        // diameter 100 with a 400x200 bitmap gives max(0.25, 0.5) = 0.5, so it becomes 200x100.
        mShaderMatrix.setScale(scale, scale);
        // Applied after scaling, this puts the scaled bitmap's center on the circle's center;
        // continuing the example with centerX 50, 50 - 200 / 2 = -50, so 50px are cut from each
        // side.
        mShaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2,
                centerY - bitmap.getHeight() * scale / 2);
        // A new shader is built on each draw, so a changed drawable or size is picked up without
        // any cache.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, radius, mBitmapPaint);
    }

    /**
     * A BitmapDrawable yields its bitmap directly; any other drawable is rendered into a new
     * ARGB_8888 bitmap on every call. Null, meaning nothing is drawn, comes back when there is no
     * drawable or no usable size.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 没有固有大小的图（例如纯色）按控件大小画
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds as a side effect of drawing it into the temporary
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
