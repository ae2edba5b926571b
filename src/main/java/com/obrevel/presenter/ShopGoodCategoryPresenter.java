package com.obrevel.presenter;

import com.obrevel.model.GoodsCategoryBean;
import com.obrevel.view.ShopView;

/**
 * Loads the goods of one shop category page by page, the same way ShopPresenter loads all goods.
 */
public class ShopGoodCategoryPresenter extends ShopPresenter {

    public ShopGoodCategoryPresenter(ShopView view) {
        super(view);
    }

    public void loadGoods(boolean isRefresh, GoodsCategoryBean category, int pageIndex) {
        load(category.cata_id, isRefresh, false, pageIndex);
    }

    public void loadMore(GoodsCategoryBean category, int pageIndex) {
        load(category.cata_id, false, true, pageIndex);
    }
}
