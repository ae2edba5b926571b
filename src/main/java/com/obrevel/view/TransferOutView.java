package com.obrevel.view;

import com.obrevel.model.TransferOutQuantityBean;

import java.util.List;

/**
 * Withdrawal form: supplies the amount, the real name and the withdraw password, and receives the
 * outcome.
 */
public interface TransferOutView {

    String getRealName();

    String getWithdrawPassword();

    /**
     * The chosen amount, or null when none is chosen.
     */
    String getSelectedAmount();

    void onQuantitiesLoaded(List<TransferOutQuantityBean> quantityList);

    void onSubmitSuccess();

    /**
     * nameMismatch is true when the real name differs from the one of the account.
     */
    void onWithdrawResult(boolean nameMismatch, String msg);

    void showProgressDialog();

    void hideProgressDialog();
}
