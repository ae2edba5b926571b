/*
 * An ImageView that, once a bitmap drawable is set, measures itself at the full display width with
 * a height that keeps the bitmap's aspect ratio. onMeasure lets the superclass measure first, then
 * getImageSize copies the bitmap's pixel size into the public fields, and the measured size is
 * replaced only when both are non-zero.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AutoAdjustHeightImageView_full_width extends ImageView {
    public int imageWidth;
    public int imageHeight;
    private void getImageSize() {
        try {
            if (getDrawable() == null) {
                // 容错机制
                return;
            }
            // A drawable that is not a BitmapDrawable makes this cast throw; the exception is
            // swallowed and the fields keep their previous values, which may be an earlier image's
            // size.
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } catch (Exception e) {
        }
    }
    public AutoAdjustHeightImageView_full_width(Context context) {
        super(context);
    }
    public AutoAdjustHeightImageView_full_width(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public AutoAdjustHeightImageView_full_width(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getImageSize();
        if (imageWidth != 0 && imageHeight != 0) {
            // always fill the screen width
            int w = getResources().getDisplayMetrics().widthPixels;
            // Integer math: a 1080-pixel display with a 600x400 bitmap gives h = 1080*400/600 =
            // 720.
            int h = w * imageHeight / imageWidth;
            setMeasuredDimension(w, h);
        }
    }
}
