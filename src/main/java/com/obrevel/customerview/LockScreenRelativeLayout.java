/*
 * A RelativeLayout that keeps its measured height but narrows its width to a 720:1220
 * width-to-height ratio, never going wider than first measured.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LockScreenRelativeLayout extends RelativeLayout {

    public LockScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a height of 1220 gives a width of 720. If the measured width is only 600, 600
        // is kept.
        int resultW=getMeasuredHeight() * 720 / 1220;
        if (resultW>=getMeasuredWidth()) {
            resultW=getMeasuredWidth();
        }
        setMeasuredDimension(resultW,getMeasuredHeight());
    }

}
