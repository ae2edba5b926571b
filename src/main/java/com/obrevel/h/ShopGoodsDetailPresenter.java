/*
 * Loads one shop goods item into a GoodsDetailView and walks it through the purchase steps.
 * loadGoodsDetail fetches the item on the app executor, then stores it in item and fills the
 * screen through showGoods on the main handler. A tap on buy goes to onBuyClicked, then
 * submitOrder checks the order dialog's fields, and submitBuy sends the password and order.
 * submitOrder and submitBuy read item without a null check, so they must only be reached after a
 * load has succeeded. Blocking requests run on the executor; the view is touched only on the
 * caller's thread or inside a post to MyApp.mainHandler.
 */
package com.obrevel.h;

import android.os.Bundle;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.i.GoodsDetailView;
import com.obrevel.model.ShopGoodsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.util2.StringUtils;

/**
 * Loads one shop goods item and runs its purchase: the order dialog collects where the goods go,
 * the buy dialog the password, then the order is sent.
 */
public class ShopGoodsDetailPresenter {

    public GoodsDetailView view;
    /**
     * Null until a load succeeds. It is set on the main thread. A failed reload leaves the
     * previous item in place.
     */
    public ShopGoodsBean item;

    public ShopGoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
    }

    public void loadGoodsDetail(String id) {
        view.showLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // This request runs on the executor thread. Its result comes back through
                // mainHandler, so item and the view are only changed on the main thread.
                final ApiResponse<ShopGoodsBean> response = ApiClient.request("/app/shop/goodsDetail", params, ShopGoodsBean.class);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful answer without parsed data also ends in the error state.
                        if (response.isSuccess() && response.getParsedData() != null) {
                            item = response.getParsedData();
                            showGoods(item);
                            view.showContent();
                        } else {
                            view.showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sections whose text is empty are hidden.
     */
    public void showGoods(ShopGoodsBean item) {
        view.loadTopImage(item.top_image);
        view.setGoodsName(item.title);
        view.setNewPrice(item.newprice);
        view.setFreeIconVisible(item.off);
        view.setLeftCount(item.left_virtual);
        view.setBuyCount(item.buy_virtual);
        view.setIntro(item.intro);
        if (StringUtils.isEmpty(item.dispatching)) {
            view.hideDispatchInfo();
        } else {
            view.showDispatchInfo(item.dispatching);
        }
        if (StringUtils.isEmpty(item.content)) {
            view.hideInstruction();
        } else {
            view.showInstruction(item.content);
        }
        if (StringUtils.isEmpty(item.validity)) {
            view.hideValidity();
        } else {
            view.showValidity(item.validity);
        }
        // The picture list is checked for both null and empty, because it is a list and not text.
        if (item.image_list == null || item.image_list.isEmpty()) {
            view.hideGoodsDetails();
        } else {
            view.showGoodsPics(item.image_list);
        }
        if (item.isBalanceEnough()) {
            // The item's app_url is passed on; the view receives it as experienceUrl.
            view.showBalanceEnough(item.app_url);
        } else {
            view.showBalanceNotEnough();
        }
    }

    /**
     * Opens the order dialog, or tells why the goods can't be bought, after the low_money code.
     */
    public void onBuyClicked() {
        // A tap before the goods have loaded does nothing.
        if (item == null) {
            return;
        }
        if (item.isBalanceEnough()) {
            view.showConfirmInfoDialog(item);
        } else if ("1".equals(item.low_money)) {
            view.showToast("商品库存不足");
        } else if ("3".equals(item.low_money)) {
            view.showToast("7天内提现过微信收款才能兑换");
        } else if ("4".equals(item.low_money)) {
            view.showToast("7天内提现过支付宝才能兑换");
        } else if ("5".equals(item.low_money)) {
            view.showToast("7天内提现过才能兑换");
        } else {
            view.showToast("余额不足");
        }
    }

    /**
     * Checks the field the goods type needs, then moves on to the buy dialog.
     */
    public void submitOrder() {
        // The checks run in order, and only the first missing field is reported. For example, a
        // bank withdrawal with an empty bank account stops here, even if the message is also
        // empty.
        if (ShopGoodsBean.isWithdrawToBank(item.slug) && StringUtils.isEmpty(view.getBankAccount())) {
            view.showToast("请先添加银行卡");
        } else if (ShopGoodsBean.isWithdrawToAlipay(item.slug) && StringUtils.isEmpty(view.getAlipayAccount())) {
            view.showToast("请先添加支付宝账号");
        } else if ((ShopGoodsBean.isTelephoneCharge(item.slug) || ShopGoodsBean.isTelephoneTrafficCharge(item.slug))
                && StringUtils.isEmpty(view.getMessage())) {
            // Phone and data top-ups read the number to charge from the message field. QB top-ups
            // read the QQ number from that same field.
            view.showToast("请填写充值手机号码");
        } else if (ShopGoodsBean.isQBCharge(item.slug) && StringUtils.isEmpty(view.getMessage())) {
            view.showToast("请填写充值QQ号码");
        } else if (ShopGoodsBean.isRealObject(item.slug) && StringUtils.isEmpty(view.getAddressId())) {
            view.showToast("请选择收货地址");
        } else {
            view.showConfirmBuyDialog();
        }
    }

    /**
     * Sends the order. On success the answer's "type" and "param" go to the screen, which opens
     * the matching page, and the new balance is stored.
     */
    public void submitBuy(String password) {
        // An empty password stops here, before any progress is shown or any request is made.
        if (StringUtils.isEmpty(password)) {
            view.showToast("请输入密码");
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("id", item.id);
        params.put("password", password);
        // The message is always sent, even for goods types that never ask for one.
        params.put("message", view.getMessage());
        // Only a null address id is left out; an empty string is still sent.
        if (view.getAddressId() != null) {
            params.put("address_id", view.getAddressId());
        }
        view.showProgress();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The user id goes in the path. A null result means the post got no answer and is
                // reported as a network error.
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/shop/buy/" + UserInfo.getUserId(), params);
                // success is worked out once on the worker thread, so the balance save and the UI
                // branch always agree.
                final boolean success = result != null && "200".equals(result.optString("code"));
                // The balance is stored on the worker thread before the UI post, and only when the
                // answer carries one.
                if (success && result.has("balance")) {
                    UserInfo.saveBalance(result.optString("balance"));
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (success) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", result.optString("type"));
                            bundle.putString("param", result.optString("param"));
                            view.handleBuySuccess(bundle);
                        } else {
                            // A null result shows "网络异常,请重试" (network error, please retry);
                            // otherwise the server's msg text is shown.
                            view.showToast(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
