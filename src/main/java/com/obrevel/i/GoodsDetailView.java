/*
 * The screen contract that ShopGoodsDetailPresenter drives. Its state calls switch between
 * loading, content and error, the setters fill in the goods, and its getters hand back what the
 * order dialog collected.
 */
package com.obrevel.i;

import android.os.Bundle;

import com.obrevel.model.ShopGoodsBean;

import java.util.HashMap;
import java.util.List;

/**
 * Detail screen of one shop goods item with its order and purchase dialogs.
 */
public interface GoodsDetailView {

    void showLoading();

    void showContent();

    void showError();

    /**
     * The progress pair brackets a purchase request; hideProgress comes before both the success
     * and the failure result.
     */
    void showProgress();

    void hideProgress();

    void showToast(String msg);

    /**
     * The bundle's "type" picks the next screen and "param" is its argument.
     */
    void handleBuySuccess(Bundle bundle);

    void loadTopImage(String url);

    void setGoodsName(String name);

    void setNewPrice(String newPrice);

    void setFreeIconVisible(boolean off);

    void setLeftCount(String leftCount);

    void setBuyCount(String buyCount);

    void setIntro(String intro);

    void hideDispatchInfo();

    void hideInstruction();

    void hideValidity();

    void hideGoodsDetails();

    void showDispatchInfo(String info);

    void showInstruction(String instruction);

    void showValidity(String validity);

    void showGoodsPics(List<HashMap<String, String>> picList);

    void showBalanceNotEnough();

    /**
     * Receives the goods item's app_url.
     */
    void showBalanceEnough(String experienceUrl);

    void showConfirmInfoDialog(ShopGoodsBean item);

    void showConfirmBuyDialog();

    String getBankAccount();

    String getAlipayAccount();

    String getReceiveAddress();

    /**
     * May return null, and the presenter then leaves address_id out of the order.
     */
    String getAddressId();

    /**
     * Holds the phone number or QQ number that top-up goods need.
     */
    String getMessage();
}
