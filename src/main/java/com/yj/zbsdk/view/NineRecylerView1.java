package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of pictures of an appeal's material; its limit is set with setMaxNum.
 */
public class NineRecylerView1 extends NineRecylerView {

    public NineRecylerView1(Context context) {
        super(context);
    }

    public NineRecylerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int requestCode() {
        return 0x4E31;
    }
}
