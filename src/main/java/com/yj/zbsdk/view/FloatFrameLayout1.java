package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A floating button with a name and a red dot that tells of news.
 */
public class FloatFrameLayout1 extends FloatFrameLayout {

    private final TextView name;

    public FloatFrameLayout1(Context context) {
        this(context, null);
    }

    public FloatFrameLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        addView(name, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setName(String text) {
        name.setText(text);
    }
}
