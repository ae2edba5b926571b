/*
 * An ImageView that draws its bitmap stretched to the view's full width and height, clipped to a
 * rectangle with rounded corners. onDraw replaces the superclass drawing: it gets the bitmap
 * through toBitmap, wraps it in a clamping BitmapShader, and scales the shader separately on each
 * axis so the bitmap covers the view exactly. It then fills a round rect with the shared
 * anti-aliased paint. Only the view's width and height set the geometry; padding and the
 * drawable's bounds are not consulted.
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

import com.obrevel.application.MyApp;

public class BigRoundCornerImageViewFixXY extends ImageView {
    /**
     * Reused on every draw; onDraw replaces its shader each time.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BigRoundCornerImageViewFixXY(Context context) {
        super(context);
    }

    public BigRoundCornerImageViewFixXY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigRoundCornerImageViewFixXY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the bitmap only for a BitmapDrawable that holds one and null otherwise, which makes
     * onDraw draw nothing at all.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap b =  toBitmap(drawable);
        if (b == null) {
            return;
        }
        RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
        BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // stretch the bitmap to fill the view in both directions
        float w = 1.0f * this.getWidth() / b.getWidth();
        // For a 300x150 view and a 600x600 bitmap, the scales are 0.5 and 0.25, so the image's own
        // aspect ratio is given up.
        float h = 1.0f * this.getHeight() / b.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(w, h);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // Both corner radii take the same value, the result of MyApp's scaleToDensity for 10.
        canvas.drawRoundRect(rectF, MyApp.getInstance().scaleToDensity(10), MyApp.getInstance().scaleToDensity(10), paint);
    }

}
