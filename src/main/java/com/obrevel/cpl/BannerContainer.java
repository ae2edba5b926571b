/*
 * Lays out a banner area whose height comes from the width RelativeLayout measured, so the banner
 * keeps one proportion at any width.
 */
package com.obrevel.cpl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BannerContainer extends RelativeLayout {
    public BannerContainer(Context context) {
        super(context);
    }

    public BannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the width at a fixed banner aspect ratio.
        int width = getMeasuredWidth();
        // The cast truncates: a measured width of 1000 gives 1000 / 4.142857 = 241.38, so a height
        // of 241.
        int height = (int) (width / 4.142857F);
        setMeasuredDimension(width, height);
    }
}
