/*
 * Flips to the next child every 3000 ms, each change taking 500 ms. The new view slides up from
 * one own height below into place while the old one slides up to one height above. setViews
 * replaces all children and flips only when there are at least two.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows its views one at a time, each moving up out of sight as the next comes in from below.
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setViews(List<View> views) {
        // Stops first so old children are not mid-flip while they are removed.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // One view or none stays still.
        if (views.size() > 1) startFlipping();
    }
}
