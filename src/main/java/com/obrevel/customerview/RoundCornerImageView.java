/*
 * Clips the ImageView's usual drawing to a rounded rectangle with 10dp corners. Through the parent
 * field, it also passes each newly set bitmap drawable to the lock-screen page so that page's
 * background can follow the image.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrevel.fragment.ScreenLockViewpagerFragment;

/**
 * ImageView clipped to rounded corners, keeping its scaleType. When a lock-screen page is set as
 * parent, every bitmap set on the view also repaints that page's background.
 */
public class RoundCornerImageView extends ImageView {
    public ScreenLockViewpagerFragment parent;
    public Path path = new Path();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only bitmap drawables carry a bitmap to pass on. Other drawables, null, and the case
        // with no parent are still shown but are not forwarded.
        if (parent != null && drawable instanceof BitmapDrawable) {
            parent.updateVerticalViewPagerBackground(((BitmapDrawable) drawable).getBitmap());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = 10 * getResources().getDisplayMetrics().density;
        // The shared path is cleared first; otherwise each draw would add another rectangle to it.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this view's own image drawing, so it does not carry
        // over to whatever draws on the canvas afterwards.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
