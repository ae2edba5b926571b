package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Red variant of ProgressBarView for the opened red package screen; setData takes the finished
 * share in percent.
 */
public class RedPackageProgressBarView extends ProgressBarView {

    public RedPackageProgressBarView(Context context) {
        this(context, null);
    }

    public RedPackageProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0xfff2473b);
    }
}
