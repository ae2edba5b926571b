/*
 * Paints the drawable's bitmap itself through a shader instead of calling ImageView's drawing, so
 * the image always fills the view exactly. The rounded rectangle both shapes the image and fills
 * it.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the bitmap stretched to the view's bounds with small rounded corners (5dp), for icons.
 * Like BigRoundCornerImageViewFixXY, scaleType has no effect and non-bitmap drawables draw nothing.
 */
public class RoundCornerImageViewFixXY extends ImageView {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundCornerImageViewFixXY(Context context) {
        super(context);
    }

    public RoundCornerImageViewFixXY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageViewFixXY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With another kind of drawable, or a bitmap drawable without a bitmap, no image is drawn.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 50 x 100 bitmap in a
        // 100 x 100 view is stretched by 2 across and 1 down.
        matrix.setScale(1.0f * getWidth() / b.getWidth(), 1.0f * getHeight() / b.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The corner radius is 5dp converted to pixels, for example 15px at density 3.
        float radius = 5 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
    }
}
