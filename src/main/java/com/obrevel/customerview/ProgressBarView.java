/*
 * Draws a grey pill-shaped track across the full width and an orange pill over its left part,
 * sized by the stored percent. setData stores the value and calls invalidate to get a redraw.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat rounded progress bar drawn in code. setData takes the progress in percent (0 to 100).
 */
public class ProgressBarView extends View {
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float percent;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xffeeeeee);
        progressPaint.setColor(0xfff9a61a);
    }

    public void setData(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content height is 6dp.
        int height = resolveSize((int) (6 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends on both the track and the progress.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, trackPaint);
        // Percent is clamped to 0..100 first. For example, a 300px wide view at 40 percent fills
        // 300 * 40 / 100 = 120px, while -5 gives 0px and 130 gives 300px.
        float width = getWidth() * Math.max(0, Math.min(percent, 100)) / 100;
        // At zero width the progress pill is skipped, so only the track shows.
        if (width > 0) {
            canvas.drawRoundRect(new RectF(0, 0, width, getHeight()), radius, radius, progressPaint);
        }
    }
}
