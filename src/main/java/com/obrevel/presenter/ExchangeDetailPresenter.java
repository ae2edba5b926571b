package com.obrevel.presenter;

import android.content.Intent;
import android.net.Uri;

import com.obrevel.application.MyApp;
import com.obrevel.model.ExchangeBean;
import com.obrevel.model.ShopGoodsBean;
import com.obrevel.view.ExchangeDetailView;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.util2.StringUtils;

/**
 * Loads one exchange record and shows the section its goods type needs: express delivery, bank
 * card, Alipay, coupon card or lottery. A coupon card's number and password stay masked until the
 * check button opens them.
 */
public class ExchangeDetailPresenter {

    public ExchangeDetailView view;
    public ExchangeBean exchangeBean;
    public boolean isCouponOpened;

    public ExchangeDetailPresenter(ExchangeDetailView view) {
        this.view = view;
    }

    public void loadDetail(String id) {
        view.showLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<ExchangeBean> response = ApiClient.request("/app/user/exchangeDetail", params, ExchangeBean.class);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess() && response.getParsedData() != null) {
                            exchangeBean = response.getParsedData();
                            showDetail(exchangeBean);
                            view.showContent();
                        } else {
                            view.showError();
                        }
                    }
                });
            }
        });
    }

    public void showDetail(ExchangeBean bean) {
        view.loadExchangeIcon(bean.iv_icon);
        view.setName(bean.title);
        view.setCost(bean.cost);
        view.setTime(bean.create_time);
        view.setState(bean.remsg);
        view.setNid(bean.nid);
        view.setFailCause(bean.fail_reason);
        if (ShopGoodsBean.isRealObject(bean.slug)) {
            view.showExpressInfo(bean);
        } else if (ShopGoodsBean.isWithdrawToBank(bean.slug)) {
            view.showBankInfo(bean);
        } else if (ShopGoodsBean.isWithdrawToAlipay(bean.slug)) {
            view.showAlipayInfo(bean);
        } else if (ShopGoodsBean.isCoupon(bean.slug)) {
            view.showCouponInfo(bean, isCouponOpened);
        } else if (ShopGoodsBean.isLottery(bean.slug)) {
            view.showLotteryInfo(bean);
        } else {
            // Phone, data and QB top-ups: the message holds the number that was topped up.
            view.showNote(bean.message);
        }
    }

    /**
     * Opens or masks the coupon card. Opening a card whose app is not installed asks first whether
     * to download the app.
     */
    public void onCheckClick() {
        if (exchangeBean == null) {
            return;
        }
        if (!isCouponOpened && !StringUtils.isEmpty(exchangeBean.app_url)
                && !StringUtils.isAppInstalled(exchangeBean.package_name)) {
            view.showConfirmDialog(exchangeBean);
        }
        isCouponOpened = !isCouponOpened;
        view.showCouponInfo(exchangeBean, isCouponOpened);
    }

    /**
     * The user agreed to download the app the card is used in.
     */
    public void onDialogConfirm() {
        view.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(exchangeBean.app_url)));
    }
}
