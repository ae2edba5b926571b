package com.yj.zbsdk.core.view.recylerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a scrolling page: it is as tall as all its rows and leaves the scrolling to the
 * page.
 */
public class CofferRecycleView extends RecyclerView {

    public CofferRecycleView(Context context) {
        this(context, null);
    }

    public CofferRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
