package com.ff.imagezoomdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ZoomDragImageViewPager extends ViewPager {

    public ImageDetailActivity.MyPagerAdapter adapter;

    public ZoomDragImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetCurrentZoom() {
        ImageDetailActivity.PageHolder holder = getCurrentViewHolder();
        if (holder != null) {
            holder.imageView.resetMatrix();
        }
    }

    /**
     * If you want to set mLastMotionX, I'm afraid you have to use the reflection of Android.
     */
    public final void setMotionX(float currentX) {
        // Both private fields are moved to the current x, so ViewPager's next drag delta starts
        // here instead of jumping the page. Any reflection failure is ignored and paging keeps its
        // old state.
        try {
            Field mLastMotionX = ViewPager.class.getDeclaredField("mLastMotionX");
            mLastMotionX.setAccessible(true);
            mLastMotionX.set(this, currentX);
            Field mInitialMotionX = ViewPager.class.getDeclaredField("mInitialMotionX");
            mInitialMotionX.setAccessible(true);
            mInitialMotionX.set(this, currentX);
        } catch (Exception e) {
        }
    }

    /**
     * Null when the adapter holds no view at the current item, as with an empty image list.
     */
    public ImageDetailActivity.PageHolder getCurrentViewHolder() {
        View view = adapter.getViewAt(getCurrentItem());
        return view != null ? (ImageDetailActivity.PageHolder) view.getTag() : null;
    }

    /**
     * The current image's touch helper gets first claim on every event. A claimed move never
     * reaches paging, while every other event also goes to ViewPager. Always returning true keeps
     * the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ImageDetailActivity.PageHolder holder = getCurrentViewHolder();

        boolean consume = holder != null && holder.imageView.touchHelper.handleTouchEvent(event);
        if (consume && event.getAction() == MotionEvent.ACTION_MOVE) {
            // consume event, which stops to propagate to the parent view.
            // However the user is in panning so, set the coordinate in order to get delta (diff)
            // when next move event will be triggered.
            setMotionX(event.getX());
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Stored with a cast, so any other adapter type throws ClassCastException here.
        this.adapter = (ImageDetailActivity.MyPagerAdapter) adapter;
    }
}
