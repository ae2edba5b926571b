/*
 * Frame layout that adds its own spinner over its content and drives two flows: dragging down
 * while the content is at its top starts a refresh, and scrolling a RecyclerView child to its end
 * starts a load more. The refreshing and loading flags block repeats until the listener calls
 * finishRefresh or finishLoadMore, which hide the spinner once neither runs. noMoreData stops load
 * more until it is cleared or a refresh starts.
 */
package com.yj.zbsdk.core.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout;
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener;
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener;

/**
 * Holds a list: pulling down at its top refreshes it, scrolling to its end loads more. A spinner
 * shows while either runs.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
            // Only scrolling toward the end (dy > 0) that can go no further triggers, so a scroll
            // back up never loads.
            if (dy > 0 && !list.canScrollVertically(1)) autoLoadMore(list);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's minimum move in pixels before a drag counts; a refresh needs three times
        // it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(endWatcher);
        // Each added child puts the spinner back on top of the drawing order so it stays visible
        // over the content.
        if (child != spinner) spinner.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** With false, scrolling a list shorter than the screen does not load more. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    /** Refreshes as if pulled; false when refresh is off or already running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        // Clearing noMoreData lets load more run again after a refresh.
        noMoreData = false;
        spinner.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    private void autoLoadMore(RecyclerView list) {
        // Skipped while a refresh runs, so both never start together; without a listener nothing
        // starts and the spinner stays hidden.
        if (!enableLoadMore || noMoreData || loading || refreshing || loadMoreListener == null) return;
        // At the end yet unable to scroll up means the whole list fits on screen.
        if (!loadMoreWhenContentNotFull && !list.canScrollVertically(-1)) return;
        loading = true;
        spinner.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && !refreshing) {
            View content = content();
            // Takes only a downward move beyond the slop while the content is at its top or
            // absent; otherwise the list scrolls as usual. With a slop of 8 px, 10 px down at the
            // top takes the gesture.
            return event.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Claiming DOWN keeps the later events of a touch no child took coming here.
            return true;
        }
        // A refresh starts only on release after a drag beyond three slops: with a slop of 8, 25
        // px down refreshes, 24 does not.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > 3 * touchSlop) {
            autoRefresh();
        }
        return event.getActionMasked() != MotionEvent.ACTION_CANCEL;
    }

    private void updateSpinner() {
        // Hidden only when both flows are done, so finishing one keeps the spinner for the other.
        spinner.setVisibility(refreshing || loading ? VISIBLE : GONE);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        updateSpinner();
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        updateSpinner();
    }

    @Override
    public void finishLoadMore(boolean success) {
        // The success flag is ignored; either way loading just ends.
        finishLoadMore();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }
}
