/*
 * Splits the width into total equal rounded segments separated by 4dp gaps. Each segment is
 * painted highlighted or grey by comparing its index with currentIndex. updateProgress stores both
 * values and calls invalidate to redraw.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One segment per question, in a row; the segments up to the current question are highlighted.
 */
public class QuestionProgressBarView extends View {
    public Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int total;
    public int currentIndex;

    public QuestionProgressBarView(Context context) {
        this(context, null);
    }

    public QuestionProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(0xfff9a61a);
        todoPaint.setColor(0xffeeeeee);
    }

    /** currentIndex is 0-based: with total 5 and index 1, the first two segments are highlighted. */
    public void updateProgress(int total, int currentIndex) {
        this.total = total;
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content height is 4dp.
        int height = resolveSize((int) (4 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no questions there is nothing to divide. Returning here also keeps the segment
        // width from dividing by zero.
        if (total <= 0) {
            return;
        }
        float gap = 4 * getResources().getDisplayMetrics().density;
        // The gaps come out of the width first. At density 1, a 100px view with total 5 has four
        // 4px gaps, so each segment is (100 - 16) / 5 = 16.8px, and segment 2 starts at 2 * 20.8 =
        // 41.6px.
        float segment = (getWidth() - gap * (total - 1)) / total;
        float radius = getHeight() / 2f;
        for (int i = 0; i < total; i++) {
            float left = i * (segment + gap);
            // A currentIndex below 0 highlights no segment; one at or past total highlights all of
            // them.
            canvas.drawRoundRect(new RectF(left, 0, left + segment, getHeight()), radius, radius,
                    i <= currentIndex ? donePaint : todoPaint);
        }
    }
}
