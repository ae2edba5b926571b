package com.obrevel.gold_box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * Tips bubble of the gold box page: new text pops in from nothing with a small overshoot.
 */
public class BounceAnimationTV extends TextView {

    public BounceAnimationTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWithAnimation(CharSequence text) {
        setText(text);
        setVisibility(View.VISIBLE);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
    }
}
