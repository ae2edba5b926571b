/*
 * Requests one page of shop goods from "/app/shop/goods" on the app executor, optionally narrowed
 * to one category, and parses the answer into a list on the worker thread. Back on the main
 * thread, isMore and isRefresh choose the outcome. A load-more page goes to appendGoods and ends
 * the load-more state. A first or refreshed page goes to addGoods. Failures end in a toast or the
 * error view. The view's page index moves only when a page is taken.
 */
package com.obrevel.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.application.MyApp;
import com.obrevel.model.ShopGoodsBean;
import com.obrevel.view.ShopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

/**
 * Loads the shop's goods page by page.
 */
public class ShopPresenter {

    public ShopView view;

    public ShopPresenter(ShopView view) {
        this.view = view;
    }

    /**
     * isRefresh is true for a pull-down refresh, which keeps the list on screen; otherwise the
     * loading view shows until the page arrives.
     */
    public void loadGoods(boolean isRefresh, int pageIndex) {
        load(null, isRefresh, false, pageIndex);
    }

    public void loadMore(int pageIndex) {
        load(null, false, true, pageIndex);
    }

    /**
     * cataId limits the goods to one category, or null for all of them.
     */
    public void load(String cataId, final boolean isRefresh, final boolean isMore, final int pageIndex) {
        // Only a plain first load shows the loading view; refresh and load-more keep the current
        // list visible while they wait.
        if (!isRefresh && !isMore) {
            view.showLoading();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        if (cataId != null) {
            params.put("cata_id", cataId);
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<Object> response = ApiClient.request("/app/shop/goods", params, Object.class);
                // The answer's data is parsed as a list of ShopGoodsBean. A failed response leaves
                // list null, which each branch below treats as no page arriving.
                final List<ShopGoodsBean> list = response.isSuccess()
                        ? new Gson().<List<ShopGoodsBean>>fromJson(response.getData(), new TypeToken<List<ShopGoodsBean>>() {}.getType())
                        : null;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMore) {
                            // added is true only when a page parsed and appendGoods reports true.
                            // For example, load(null, false, true, 3) with a page it accepts sets
                            // the index to 3 and calls finishLoadMore(true).
                            boolean added = list != null && view.appendGoods(list);
                            if (added) {
                                view.setPageIndex(pageIndex);
                            }
                            if (!response.isSuccess()) {
                                view.showToast(response.getMessage());
                            }
                            // A failed page does not end paging, only an empty one does.
                            view.finishLoadMore(added || !response.isSuccess());
                        } else if (list != null) {
                            view.addGoods(list);
                            // The index is set only here and in the load-more branch, so a failed
                            // first load or refresh leaves it unchanged.
                            view.setPageIndex(pageIndex);
                            view.showContent();
                            if (isRefresh) {
                                view.finishRefresh();
                            }
                        } else if (isRefresh) {
                            view.finishRefresh();
                            view.showToast(response.getMessage());
                        } else {
                            // A failed first load has no list on screen to fall back to, so it
                            // shows the error view instead of a toast.
                            view.showError();
                        }
                    }
                });
            }
        });
    }
}
