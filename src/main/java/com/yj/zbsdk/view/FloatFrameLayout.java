/*
 * A frame that adds its own small red circle at its top end corner, hidden until
 * setNumVisible(true); isRedDot reports whether it shows.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A floating button with a red dot in its corner that tells of news.
 */
public class FloatFrameLayout extends FrameLayout {

    private final View dot;

    public FloatFrameLayout(Context context) {
        this(context, null);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight dp in pixels, e.g. 24 at a density of 3.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        dot = new View(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.RED);
        dot.setBackground(round);
        dot.setVisibility(GONE);
        addView(dot, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Shows or hides the red dot. */
    public void setNumVisible(boolean visible) {
        dot.setVisibility(visible ? VISIBLE : GONE);
        // Moving the dot to the last child draws it over any child added later.
        dot.bringToFront();
    }

    public boolean isRedDot() {
        return dot.getVisibility() == VISIBLE;
    }
}
