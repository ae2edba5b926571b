package com.obrevel.view;

import com.obrevel.model.ShopGoodsBean;

import java.util.List;

/**
 * Paged, pull-to-refresh list of shop goods.
 */
public interface ShopView {

    void showLoading();

    void showContent();

    void showError();

    void showToast(String message);

    /**
     * Replaces the list with the first page.
     */
    void addGoods(List<ShopGoodsBean> list);

    /**
     * Adds a later page; returns whether anything was added.
     */
    boolean appendGoods(List<ShopGoodsBean> list);

    /**
     * The last page loaded.
     */
    void setPageIndex(int pageIndex);

    void finishRefresh();

    void finishLoadMore(boolean hasAnyMore);
}
