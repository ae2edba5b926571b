/*
 * An ImageView that keeps its measured height and sets its width from a fixed ratio read from the
 * myns styleable, defaulting to 720 wide for 525 high.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrevel.R;

public class FitWithHeightImageView extends ImageView {
    public int heightRatio;
    public int widthRatio;

	public FitWithHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        loadAttributes(context, attrs);
	}

    public void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.myns);
        // getDimension returns pixels and the cast drops the fraction; heightRatio must be
        // non-zero for the division in onMeasure.
        heightRatio    = (int) typedArray.getDimension(1, 525);
        widthRatio    = (int) typedArray.getDimension(0, 720);
        typedArray.recycle();
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the measured height, derive the width from the ratio
        int height = getMeasuredHeight();

        // With the defaults, a 525-pixel height gives 525*720/525 = 720; the width spec is not
        // consulted, so the result can exceed what the parent offered.
        int width = height * widthRatio / heightRatio;

        setMeasuredDimension(width, height);
	}

	public FitWithHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
	}

}
