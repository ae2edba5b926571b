/*
 * A ViewPager that hands each touch event it processes to an optional TouchRegionListener before
 * doing its normal paging.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HighLightCallBackVP extends ViewPager {

	public PartTransparentLayout.TouchRegionListener touchListener;

	public HighLightCallBackVP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighLightCallBackVP(Context context) {
		super(context);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			// The listener gets a null view and its result is ignored, so it can only observe the
			// event and paging still runs.
			touchListener.onTouch(null, ev);
		}
		return super.onTouchEvent(ev);
	}

}
