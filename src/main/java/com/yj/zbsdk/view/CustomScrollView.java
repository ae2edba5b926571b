package com.yj.zbsdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells when it reaches its end or its start, and can scroll itself to the end
 * (start), e.g. to show a walkthrough.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollToEnd();

        void onScrollToStart();
    }

    private OnScrollChangeListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    /** Scrolls slowly to the end; at once reports the end when there is nothing to scroll. */
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                int end = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
                if (end == 0) {
                    if (listener != null) listener.onScrollToEnd();
                    return;
                }
                ObjectAnimator.ofInt(CustomScrollView.this, "scrollY", 0, end).setDuration(1500).start();
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || getChildCount() == 0) return;
        int end = getChildAt(0).getHeight() - getHeight();
        if (t >= end && oldt < end) listener.onScrollToEnd();
        if (t <= 0 && oldt > 0) listener.onScrollToStart();
    }
}
