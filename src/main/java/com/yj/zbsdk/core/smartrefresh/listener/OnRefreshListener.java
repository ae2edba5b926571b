/*
 * Told to refresh after a pull; answered by finishRefresh.
 */
package com.yj.zbsdk.core.smartrefresh.listener;

import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
