/*
 * Declares a view contract on top of StateLayoutView with a page index, banner and board bean
 * lists, an append call that returns a boolean, and two refresh-completion signals.
 */
package app.callback;

import com.obrevel.model.ActivityBoardBean;
import com.obrevel.model.ShopBannerBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface ActivityBoardView extends StateLayoutView {

    void setPageIndex(int index);

    void initBanner(List<ShopBannerBean> data);

    void initList(List<ActivityBoardBean> beans);

    boolean addList(List<ActivityBoardBean> beans);

    void onPullDownRefreshComplete();

    void onPullUpRefreshComplete(boolean hasMore);
}
