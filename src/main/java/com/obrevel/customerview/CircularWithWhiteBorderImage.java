/*
 * An ImageView that draws its bitmap as a centered circle and then a thin ring over the circle's
 * edge, white unless setBorderColor changes it. onDraw makes two passes with one shared paint.
 * First it fills the circle using a BitmapShader scaled from the drawable's bounds to the view
 * size. Then it clears the shader and strokes a ring one dp wide, as converted by DisplayUtils.
 * Because the paint is changed in place, the fill pass must reset the style to FILL each time: the
 * previous draw left it at STROKE.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util2.DisplayUtils;

public class CircularWithWhiteBorderImage extends ImageView {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Read on every draw, so a new color appears at the next redraw; setBorderColor does not
	 * itself trigger one.
	 */
	public int borderColor;

	public CircularWithWhiteBorderImage(Context context) {
		super(context);
		borderColor = Color.WHITE;
	}

	public CircularWithWhiteBorderImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderColor = Color.WHITE;
	}

	public CircularWithWhiteBorderImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderColor = Color.WHITE;
	}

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

		RectF rectF = new RectF(drawable.getBounds());
		BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		try {
			Matrix matrix = new Matrix();

			// Bounds of 0,0,200,100 in a 100x100 view give scales 0.5 and 1.0.
			matrix.setScale(getWidth() / rectF.right, getHeight() / rectF.bottom);
			bitmapShader.setLocalMatrix(matrix);
		} catch (Exception e) {
		}
		this.paint.setShader(bitmapShader);
		// Needed on every draw after the first, because the ring pass leaves the paint in STROKE
		// style.
		paint.setStyle(Paint.Style.FILL);

		canvas.drawCircle(0.5f * (this.getRight() - this.getLeft()),
				0.5f * (this.getBottom() - this.getTop()), Math.min(this.getWidth(), this.getHeight()) / 2.0f, paint);

		// border ring drawn inside the image edge
		paint.setStyle(Paint.Style.STROKE);
		// Without the shader, the ring is painted in the plain border color instead of the bitmap.
		this.paint.setShader(null);
        paint.setColor(borderColor);
        int strokeWidth = DisplayUtils.getInstance().dpToPx(1.0f);
        paint.setStrokeWidth(strokeWidth);
        // A stroke is centered on its path, so taking half the stroke off the radius keeps the
        // ring inside the view: a 2-pixel stroke in a 100x100 view gives radius 49. strokeWidth/2
        // is integer division, so a 3-pixel stroke subtracts only 1.
        canvas.drawCircle(0.5f * (this.getRight() - this.getLeft()),
                0.5f * (this.getBottom() - this.getTop()), Math.min(this.getWidth(), this.getHeight()) / 2.0f - (strokeWidth/2), paint);
	}

	/**
	 * Takes a color int; it is used from the next draw on.
	 */
	public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
	}
}
