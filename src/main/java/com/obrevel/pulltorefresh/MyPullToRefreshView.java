package com.obrevel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obrevel.pulltorefresh.LoadingLayout.State;

/**
 * Pull-to-refresh ListView. With scroll loading enabled, a footer row is added to the list and
 * reaching the end of the list loads more by itself, instead of by pulling up.
 */
public class MyPullToRefreshView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public boolean scrollLoadEnabled;
    /** The list's own footer row, used while scroll loading is enabled. */
    public LoadingLayout listFooter;

    public MyPullToRefreshView(Context context) {
        this(context, null);
    }

    public MyPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        pullLoadEnabled = !enabled;
        if (enabled && listFooter == null) {
            listFooter = new LoadingLayout(getContext(), false);
            refreshableView.addFooterView(listFooter, null, false);
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return scrollLoadEnabled ? listFooter : footerLayout;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = refreshableView;
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = refreshableView;
        return lv.getChildCount() == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more when the list comes to rest with its last row (the footer) in view.
        if (scrollLoadEnabled && hasMoreData && !isRefreshing() && scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            listFooter.setState(State.REFRESHING);
            if (refreshListener != null) {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
