/*
 * A TextView that shows a float to two decimals and can count up to a target. animateNumber drives
 * the number property from 0 through setNumber over duration milliseconds, on an
 * accelerate-decelerate curve.
 */
package com.obrevel.customerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {

  public float number;
  public int duration = 500;

  public CountView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public float getNumber() {
    return number;
  }

  /**
   * ObjectAnimator finds this setter by the property name number and a float argument, so the name
   * and parameter type must stay as they are.
   */
  public void setNumber(float number) {
    this.number = number;
    // Uses the default locale, so 3.14159 shows as 3.14 and the decimal mark may be a comma.
    setText(String.format("%.2f", number));
  }

  public void animateNumber(float number) {
    // animates the "number" property through setNumber
    ObjectAnimator valueAnimator =
        ObjectAnimator.ofFloat(this, "number", 0f, number);
    // The animation always starts from 0, not from the number currently shown.
    valueAnimator.setDuration(duration);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.start();
  }
}
