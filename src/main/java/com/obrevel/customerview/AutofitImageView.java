/*
 * An ImageView whose height follows its measured width at a fixed ratio, read from the myns
 * styleable at construction and defaulting to 525:720.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrevel.R;

public class AutofitImageView extends ImageView {
    public int heightRatio;
    public int widthRatio;

	public AutofitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        loadAttributes(context, attrs);
	}

    public void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.myns);
        // Index 1 is read as the height part and index 0 as the width part; getDimension converts
        // the unit to pixels and the cast drops the fraction.
        heightRatio    = (int) typedArray.getDimension(1, 525);
        widthRatio    = (int) typedArray.getDimension(0, 720);

        typedArray.recycle();
    }
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With the defaults, a 720-pixel width gives 720*525/720 = 525; widthRatio must be
        // non-zero or the integer division throws.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * heightRatio / widthRatio);
	}

	public AutofitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
	}

}
