/*
 * Two static bitmap helpers: a resize that returns the input when the size already matches, and a
 * circular crop of the centred square.
 */
package com.dranolix.timecubeapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理
 */
public class BitmapUtil {

    /** 把 width x height 的图缩放到 reqWidth x reqHeight */
    public static Bitmap scaleImage(Bitmap bitmap, int reqWidth, int reqHeight, int width, int height) {
        // Returns the same bitmap object when no scaling is needed, so the result may be the input
        // itself.
        if (width == reqWidth && height == reqHeight) {
            return bitmap;
        }
        // width and height serve only the check above; the scaling reads the bitmap itself, with
        // filtering on.
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }

    /** 从正中截出圆形 */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The square's side is the shorter edge, e.g. 300x200 gives a 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source pixels only where the circle was drawn and leaves the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // These offsets centre the square: for 300x200, left is 50 and top is 0, so the source
        // rectangle runs from (50,0) to (250,200).
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
