/*
 * An ImageView that ignores its layout constraints and measures to one fixed size: a third of the
 * real screen width after 30dp is removed, with the height in a 70:110 ratio to that width.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util2.DisplayUtils;

public class HomeEntryImageView extends ImageView {

	public int widthRatio;//图片长度
	public int heightRatio;//图片高度
	public int itemHeight;
	public int itemWidth;

	public HomeEntryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSize(context,attrs);
	}

	public HomeEntryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSize(context,attrs);
	}

	public void initSize(Context context, AttributeSet attrs) {

		widthRatio = 110;
		heightRatio = 70;

		itemWidth = (DisplayUtils.getInstance().getRealWidth()-DisplayUtils.getInstance().dpToPx(30))/3;
		// Example: with a screen 1080px wide and 30dp at 90px, itemWidth is 330 and itemHeight is
		// 330 × 70 / 110 = 210, using integer division.
		itemHeight=itemWidth*heightRatio/widthRatio;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides what super measured, so layout_width and layout_height have no effect.
		setMeasuredDimension(itemWidth, itemHeight);
	}

}
