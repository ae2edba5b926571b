/*
 * A TextView that shows a float with one decimal and animates from the current value to a new one
 * over animationDuration milliseconds.
 */
package com.obrevel.gold_box;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountAnimationTV extends TextView {

    public float currentNumber;

    public int animationDuration = 2000;

    public CountAnimationTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateTo(float number) {
        // Equal values skip the animator and only refresh the text.
        if (currentNumber == number) {
            setNumber(number);
            return;
        }
        // ObjectAnimator drives the "number" property through getNumber and setNumber by
        // reflection, so those method names must stay.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "number", getNumber(), number);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public float getNumber() {
        return currentNumber;
    }

    public void setNumber(float number) {
        this.currentNumber = number;
        // Example: 12.34 is shown as "12.3".
        setText(String.format("%.1f", number));
    }
}
