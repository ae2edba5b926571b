package com.obrevel.view;

import android.content.Intent;

import com.obrevel.model.ExchangeBean;

/**
 * Detail screen of one exchange record. The presenter fills the common fields and reveals the
 * section that fits the kind of goods exchanged.
 */
public interface ExchangeDetailView {

    void showLoading();

    void showContent();

    void showError();

    void launchIntent(Intent intent);

    void loadExchangeIcon(String icon);

    void setName(String name);

    void setCost(String cost);

    void setTime(String time);

    void setState(String state);

    void setNid(String nid);

    void showExpressInfo(ExchangeBean exchangeBean);

    void showBankInfo(ExchangeBean exchangeBean);

    void showAlipayInfo(ExchangeBean exchangeBean);

    void showNote(String note);

    void showTip(String tip);

    void showHint(String hint);

    /**
     * isOpened shows the card number and password in clear, otherwise masked.
     */
    void showCouponInfo(ExchangeBean exchangeBean, boolean isOpened);

    void showLotteryInfo(ExchangeBean exchangeBean);

    void setFailCause(String failCause);

    void setMessage(String message);

    /**
     * Asks whether to download the app the exchanged card is used in.
     */
    void showConfirmDialog(ExchangeBean exchangeBean);
}
