/*
 * Image view that the user can drag with a finger and that still reports taps as clicks. A press
 * records the touch point. A move of more than 10 pixels on either axis marks the view as dragged
 * and moves it so it is centred under the finger. On release, an undragged gesture calls
 * performClick, while a dragged one only clears the flag.
 */
package com.ff.common.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DraggableView extends ImageView {

    public DraggableView(Context context) {
        super(context);
    }

    public DraggableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tag 用于标记,当前控件是否在拖动
     * 是否 响应点中事件
     */
    public boolean tag;

    /**
     * ActionDown事件
     * X轴坐标
     */
    public float aX;

    /**
     * ActionDown事件
     * Y轴坐标
     */
    public float aY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                aX = event.getX();
                aY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //当移动距离超过10个像素认为当前控件是在被拖动
                if (Math.abs(event.getX() - aX) > 10 || Math.abs(event.getY() - aY) > 10) {
                    tag = true;
                    // Event coordinates are relative to the view, so adding getLeft or getTop
                    // gives a position in the parent, and subtracting half the size centres the
                    // view on the finger. Example: left 100, width 80 and touch x 60 give l = 60 +
                    // 100 - 40 = 120.
                    int l = (int) event.getX() + getLeft() - getMeasuredWidth() / 2;
                    int t = (int) event.getY() + getTop() - getMeasuredHeight() / 2;
                    layout(l, t, l + getMeasuredWidth(), t + getMeasuredHeight());
                }
                break;

            case MotionEvent.ACTION_UP:
                //当前控件,没有被拖动,认为是 点击事件
                if (!tag) {
                    // 由系统的onClick处理
                    performClick();
                } else {
                    //控件是根据手松开时来更改拖动状态的
                    tag = false;
                }
                break;
        }
        // Returning true consumes every event, so the view keeps getting move and up events after
        // the down.
        return true;
    }
}
