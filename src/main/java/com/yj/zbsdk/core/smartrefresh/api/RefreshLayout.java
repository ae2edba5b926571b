package com.yj.zbsdk.core.smartrefresh.api;

/**
 * A list container that refreshes when pulled down and loads more at its end. The listeners call
 * finishRefresh and finishLoadMore once their load is done.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** With true, no further load-more is started until this is cleared or the list refreshed. */
    void setNoMoreData(boolean noMoreData);

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void finishLoadMoreWithNoMoreData();
}
