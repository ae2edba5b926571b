/*
 * An ImageView that keeps the width its parent gave it and sets its height so the bitmap's aspect
 * ratio is kept. Each onMeasure refreshes the public size fields from the current BitmapDrawable
 * through getImageSize. When either size is zero, the superclass measurement stands unchanged.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AutofitWidthImageView extends ImageView {

    public int imageWidth;
    public int imageHeight;
    private void getImageSize() {
        try {
            // With no drawable, the fields keep their last values, so a later measure can still
            // scale by an earlier image's ratio.
            if (getDrawable() == null) {
                // 容错机制
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } catch (Exception e) {
        }
    }

    public AutofitWidthImageView(Context context) {
        super(context);
    }

    public AutofitWidthImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitWidthImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getImageSize();
        if (imageWidth != 0 && imageHeight != 0) {
            int w = getMeasuredWidth();
            // A 500-pixel measured width and a 200x100 bitmap give h = 500*100/200 = 250; integer
            // division truncates any remainder.
            int h = w * imageHeight / imageWidth;
            setMeasuredDimension(w, h);
        }
    }
}
