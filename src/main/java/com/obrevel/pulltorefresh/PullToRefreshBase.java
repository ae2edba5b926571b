package com.obrevel.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obrevel.pulltorefresh.LoadingLayout.State;

/**
 * Vertical container holding a header, a scrollable view and a footer. The header and footer sit
 * outside the bounds (negative padding); pulling down at the top or up at the bottom scrolls one of
 * them into view, and releasing once it is fully shown starts a refresh and calls the listener.
 * The caller ends it with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Receives refresh requests. Either pair may be implemented: onPullDownToRefresh and
     * onPullUpToRefresh, or onPullDownRefresh and onLoadMore, which the first pair calls by default.
     */
    public interface OnRefreshListener<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onPullDownRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onLoadMore(refreshView);
        }

        default void onPullDownRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onLoadMore(PullToRefreshBase<V> refreshView) {
        }
    }

    public T refreshableView;
    public LoadingLayout headerLayout;
    public LoadingLayout footerLayout;
    public OnRefreshListener<T> refreshListener;
    /** Whether pulling up at the bottom loads more. */
    public boolean pullLoadEnabled = true;
    public boolean hasMoreData = true;
    public int touchSlop;
    public float lastY;
    /** 0 while not pulling, 1 while pulling the header down, 2 while pulling the footer up. */
    public int pullMode;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, -headerLayout.getContentSize(), 0, -footerLayout.getContentSize());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its top, so a downward pull reveals the header. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the content is scrolled to its end, so an upward pull reveals the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    /** The footer whose state shows loading and the end of the data. */
    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return headerLayout.state == State.REFRESHING || getFooterLoadingLayout().state == State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (pullMode == 0 && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && isReadyForPullDown()) {
                        pullMode = 1;
                    } else if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
                        pullMode = 2;
                    }
                    lastY = ev.getY();
                }
                break;
        }
        return pullMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullMode == 0) {
            return false;
        }
        LoadingLayout layout = pullMode == 1 ? headerLayout : footerLayout;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the pull feels resisted.
                int y = getScrollY() - (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                scrollTo(0, pullMode == 1 ? Math.min(y, 0) : Math.max(y, 0));
                layout.setState(Math.abs(getScrollY()) >= layout.getContentSize()
                        ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (layout.state == State.RELEASE_TO_REFRESH) {
                    layout.setState(State.REFRESHING);
                    smoothScrollTo(pullMode == 1 ? -layout.getContentSize() : layout.getContentSize());
                    if (refreshListener != null) {
                        if (pullMode == 1) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    layout.setState(State.RESET);
                    smoothScrollTo(0);
                }
                pullMode = 0;
                break;
        }
        return true;
    }

    public void smoothScrollTo(int y) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        animator.setDuration(200);
        animator.start();
    }

    public void onPullDownRefreshComplete() {
        headerLayout.setState(State.RESET);
        if (getScrollY() < 0) {
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        getFooterLoadingLayout().setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        if (getScrollY() > 0) {
            smoothScrollTo(0);
        }
    }

    /** With false, loading more stops and the footer says there is no more data. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        getFooterLoadingLayout().setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
    }

    /** Lets loading more start again, e.g. after a refresh reloaded the first page. */
    public void resetLoadMoreState() {
        setHasMoreData(true);
    }
}
