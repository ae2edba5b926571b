/*
 * An ImageView that draws its bitmap as a filled circle centered in the view, with a diameter
 * equal to the smaller of its width and height. onDraw skips the superclass drawing, gets the
 * bitmap through toBitmap, and paints with a clamping BitmapShader scaled from the drawable's
 * bounds to the view size.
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

public class CircularImage extends ImageView {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


    /**
     * Non-bitmap drawables and empty BitmapDrawables yield null, and onDraw then draws nothing.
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

        // The scale below divides by this rect's right and bottom edges, which equal its width and
        // height only when the bounds start at the origin.
        RectF rectF = new RectF(drawable.getBounds());

		BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		try {
			Matrix matrix = new Matrix();
			// Bounds of 0,0,200,100 in a 100x100 view give scales 0.5 and 1.0, squeezing the image
			// horizontally to fit the view.
			matrix.setScale(getWidth() / rectF.right, getHeight() / rectF.bottom);
			bitmapShader.setLocalMatrix(matrix);
		} catch (Exception e) {
		}
		paint.setShader(bitmapShader);

		// The radius comes from the shorter side, so a 120x80 view gets a circle centered at
		// (60,40) with radius 40 that touches only the top and bottom edges.
		canvas.drawCircle(0.5f * (this.getRight() - this.getLeft()),
				0.5f * (this.getBottom() - this.getTop()), Math.min(this.getWidth(), this.getHeight()) / 2.0f, paint);
	}
}
