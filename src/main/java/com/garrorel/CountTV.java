/*
 * A TextView subclass whose three standard view constructors delegate to TextView, so layouts can
 * inflate it; it adds no behavior of its own.
 */
package com.garrorel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountTV extends TextView {
    public CountTV(Context context){
        super(context);
    }

    public CountTV(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public CountTV(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
    }
}
