/*
 * A ViewPager whose height follows its width by the factor baseHeight/680, and which shares touch
 * handling with its parent. It first tells the parent not to intercept. Once a move passes the
 * system touch slop, it takes horizontal drags itself and hands vertical ones back to the parent.
 * downX and downY from ACTION_DOWN are the reference point for that choice.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;

/**
 * 编写viewpager处理进入时的滑动事件
 */
public class MyViewPager extends ViewPager {
    public float downX, downY;
    // 记录系统最小滑动距离
    public int touchSlop;

    /**
     * With this constructor touchSlop and baseHeight stay 0, so any movement counts as a drag and
     * the height measures 0.
     */
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取系统默认的最小滑动距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initAttributes(attrs);
    }

    public int baseHeight;//基础的高度
    //初始化属性
    public final void initAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyViewPager);
        // Reads the first MyViewPager attribute as a pixel dimension, with 380 as the default when
        // it is absent.
        baseHeight= (int) a.getDimension(0, 380F);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on every event, so the parent stays blocked until a vertical drag allows it again.
        setParentScrollAble(false);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float distanceX = Math.abs(moveX - downX);
                float distanceY = Math.abs(moveY - downY);
                // Horizontal movement is checked first, so a diagonal move past the slop on both
                // axes is treated as horizontal and intercepted.
                if (distanceX > touchSlop) {
                    // 进行x方向滑动事件，此时不拦截
                    return true;
                } else if (distanceY > touchSlop) {
                    // 进行y方向滑动事件，此时拦截
                    setParentScrollAble(true);
                    // Returning false leaves the event with the child, and the parent, now allowed
                    // to intercept, can take over the scroll.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 在UP事件时父布局不进行拦截
                setParentScrollAble(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置父布局是否拦截事件  true则拦截
     */
    private void setParentScrollAble(boolean enable) {
        // Requires the pager to be attached so that getParent() returns a parent.
        this.getParent().requestDisallowInterceptTouchEvent(!enable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: baseHeight 380 and width 1080 give 380 × 1080 / 680 = 603, using integer
        // division.
        int height=baseHeight*width/680;
        setMeasuredDimension(width, height);
    }
}
