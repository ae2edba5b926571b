package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of videos of an appeal's material, shown by name.
 */
public class NineRecylerView2 extends NineRecylerView {

    public NineRecylerView2(Context context) {
        super(context);
    }

    public NineRecylerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String mimeType() {
        return "video/*";
    }

    @Override
    protected int requestCode() {
        return 0x4E32;
    }
}
