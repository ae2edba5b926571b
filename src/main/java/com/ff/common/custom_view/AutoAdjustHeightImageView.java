/*
 * Image view whose height follows the drawable's aspect ratio at the view's current width. Both
 * onMeasure and setImageDrawable read the bitmap size into imageWidth and imageHeight, then
 * compute height as width × imageHeight / imageWidth. setImageDrawable also writes that size into
 * the layout params. setLayoutParams copies the params to an optional linked view, so both views
 * take one size.
 */
package com.ff.common.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 高度自适应的ImageView，根据图片的尺寸和自身的宽度自动调整高度，使得图片的原始比例完整展示

 <code>
 <com.ff.common.custom_view.AutoAdjustHeightImageView
 android:scaleType="fitXY"
         android:layout_width="match_parent"
         android:layout_height="wrap_content"
 android:adjustViewBounds="true"
 />
 </code>
 */
public class AutoAdjustHeightImageView extends ImageView {

    /**
     * Pixel size of the last bitmap read. They are zero until a bitmap is read, and the resizing
     * steps return early while either is zero. They keep their old values when the drawable is
     * null, or when it is not a BitmapDrawable and the cast throws.
     */
    public int imageWidth, imageHeight;

    /**
     * 共享layout param的view
     */
    public View linkedView;

    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void getImageSize() {
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getImageSize();
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        //宽度不变，高度按图片比例计算
        int measuredWidth = getMeasuredWidth();
        // Multiplying before dividing keeps integer division from cutting the ratio to zero.
        // Example: width 300 with a 600×400 bitmap gives 300 × 400 / 600 = 200.
        int measuredHeight = measuredWidth * imageHeight / imageWidth;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getImageSize();
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth <= 0) { //在确定getMeasuredWidth > 0之前，禁止调用setLayoutParams
            return;
        }

        layoutParams.width = measuredWidth;
        layoutParams.height = imageHeight * measuredWidth / imageWidth;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The same params object is handed to the linked view.
        super.setLayoutParams(params);
        if (this.linkedView != null) {
            linkedView.setLayoutParams(params);
        }
    }
}
