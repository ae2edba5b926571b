package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages vertically: pages are stacked top to bottom and a vertical swipe turns
 * them. The drag listener sees each touch event as it arrives, in screen orientation.
 */
public class VerticalViewPager extends ViewPager {

    public interface DragListener {
        void onTouchEvent(MotionEvent event);
    }

    public DragListener dragListener;
    public OnPageChangeListener onPageChangeListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Undo the horizontal slide and move each page by its height instead.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    public void setOnDragListener(DragListener listener) {
        dragListener = listener;
    }

    /** Kept in onPageChangeListener too, so callers can replay a selection. */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        super.setOnPageChangeListener(listener);
    }

    /** Swaps x and y, so the horizontal pager logic follows the vertical finger movement. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragListener != null) {
            dragListener.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
