/*
 * An image view that draws its bitmap itself through drawMatrix, which setImageMatrix replaces
 * before redrawing. setImageBitmap first fits the bitmap to the view width and saves that fit as
 * baseMatrix. resetMatrix restores baseMatrix and resets the touch helper.
 */
package com.ff.imagezoomdrag;

import gesture.GoldRaceRecordStore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomDragImageIV extends ImageView {

    public float scale;

    public Matrix      drawMatrix = new Matrix();
    public Matrix      baseMatrix = new Matrix();
    public GoldRaceRecordStore touchHelper;
    public Bitmap              bitmap;

    public ZoomDragImageIV(Context context) {
        super(context);
    }

    public ZoomDragImageIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomDragImageIV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales the bitmap to the view width and centres it vertically when it is shorter than the
     * view. For example, a 500x400 bitmap in a 1000x1200 view gets scale 2 and height 800, shifted
     * down by 200. Before layout the width is 0, which gives scale 0.
     */
    public final void fitBitmap(Bitmap bitmap) {
        if (bitmap == null) { return; }
        this.bitmap = bitmap;
        this.scale = this.getWidth() * 1.0f / bitmap.getWidth();
        drawMatrix.reset();
        this.drawMatrix.setScale(scale, scale);

        float bitmapHeight = bitmap.getHeight() * scale;
        if (bitmapHeight < this.getHeight()) {
            float difference = this.getHeight() - bitmapHeight;
            drawMatrix.postTranslate(0, difference / 2f);
        }
        this.baseMatrix.set(drawMatrix);
    }

    public void resetMatrix() {
        drawMatrix.set(baseMatrix);
        touchHelper.reset();
        invalidate();
    }

    @Override
    public Matrix getImageMatrix() {
        return drawMatrix;
    }

    /**
     * Returns the fitted height, or 0 when there is no bitmap.
     */
    public float getInitializationBitmapHeight() {
        return bitmap == null ? 0 : (bitmap.getHeight() * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        fitBitmap(bm);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageMatrix(Matrix m) {
        // Keeps the passed matrix object itself, so later changes the caller makes to it also
        // affect drawing.
        this.drawMatrix = m;
        invalidate();
    }
}
