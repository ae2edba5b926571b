/*
 * A ListView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示满的ListView
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 重写MeasureSpec
         */
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        // An AT_MOST spec with a very large size makes ListView measure every row. The size is
        // shifted right by 2 because a MeasureSpec keeps its top two bits for the mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
