package com.yj.mcsdk.util;

import android.content.Context;
import android.util.AttributeSet;

import com.yj.zbsdk.view.FlowLayout;

/**
 * Lays its children out in rows that wrap, as FlowLayout does.
 */
public class WarpLinearLayout extends FlowLayout {

    public WarpLinearLayout(Context context) {
        super(context);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
