/*
 * A RadioButton that, when it has a left compound drawable, shifts the canvas before normal
 * drawing so the drawable, padding and text sit as one block centered horizontally. It measures
 * the text with the button's paint, adds the drawable's intrinsic width and the compound padding,
 * and translates by half the width that is left over.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableLeftCenterRadioButton extends RadioButton {
    public DrawableLeftCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableLeftCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterRadioButton(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // center the left drawable together with the text
                float textWidth = this.getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // A 300-pixel view with 100-pixel text, a 40-pixel drawable and 10 of padding
                // shifts by (300-150)/2 = 75; a block wider than the view gives a negative shift.
                canvas.translate((getWidth() - bodyWidth )/2, 0);
            }
        }
        // The superclass then draws the drawable and text at their usual positions, offset by the
        // translation.
        super.onDraw(canvas);
    }
}
