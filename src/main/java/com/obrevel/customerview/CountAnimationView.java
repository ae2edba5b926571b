/*
 * A TextView holding an integer, which setNumber stores and shows as decimal text; getNumber
 * returns the same value widened to float.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountAnimationView extends TextView {

  public int number;
  public int duration = 500;

  public CountAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public float getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
    setText(number + "");
  }
}
