/*
 * A View that holds a drawable read from its LockScreenSlideView styleable attributes and a
 * TextView reference set from outside. onDraw only calls the default View drawing.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;

public class LockScreenSlideView extends View {

    public Drawable exampleDrawable;
    public TextView textView;

    public LockScreenSlideView(Context context) {
        super(context);
        initAttributes(null,0);
    }

    public LockScreenSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs,0);
    }

    public LockScreenSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs,defStyle);
    }

    public final void initAttributes(AttributeSet attributeSet, int defStyle){
        final TypedArray a = getContext().obtainStyledAttributes(
                attributeSet, R.styleable.LockScreenSlideView, defStyle, 0);
        // Index 2 is the third attribute in the styleable. The drawable is read only when that
        // attribute has a value.
        if (a.hasValue(2)) {
            exampleDrawable = a.getDrawable(2);
            if (exampleDrawable != null) {
                // Making this view the drawable's callback lets the drawable ask this view to
                // redraw.
                exampleDrawable.setCallback(this);
            }
        }

        // A TypedArray must be recycled after reading, and none of its values can be used
        // afterwards.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    public void setExampleDrawable(Drawable exampleDrawable) {
        // Unlike the attribute path, this setter does not attach this view as the drawable's
        // callback.
        this.exampleDrawable = exampleDrawable;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
