/*
 * A ViewPager that decides, for each gesture, whether a drag is handled by the pager or handed
 * back to its scrolling parent. It blocks parent interception on every event and records the down
 * position. On a move it compares horizontal and vertical travel against the system touch slop:
 * horizontal travel makes the pager intercept, and vertical travel releases the parent.
 */
package com.obrevel.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class HomeEntryBannerViewPager extends ViewPager {

    /**
     * Position of the last ACTION_DOWN in view coordinates; move events measure travel from here.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Minimum travel in pixels, scaled for screen density, before a move counts as a drag.
     */
    public int touchSlop;

    public HomeEntryBannerViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HomeEntryBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A flag of true lets the parent intercept again, and false blocks it; the pager must already
     * have a parent.
     */
    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curTouchX;
        float curTouchY;
        // Applied on every event, including down, so parent interception starts out blocked for
        // each new gesture.
        setParentScrollAble(false);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_MOVE:
                curTouchX = ev.getX();
                curTouchY = ev.getY();
                float dx = Math.abs(curTouchX - lastTouchX);
                float dy = Math.abs(curTouchY - lastTouchY);
                // Horizontal travel is tested first, so a diagonal drag past the slop on both axes
                // goes to the pager; e.g. with a slop of 16, dx 20 and dy 30, the pager
                // intercepts.
                if (dx > touchSlop) {
                    return true;
                } else if (dy > touchSlop) {
                    setParentScrollAble(true);
                    return false;
                }
        }
        // Down, up and moves within the slop fall through to normal ViewPager handling.
        return super.onInterceptTouchEvent(ev);
    }
}
