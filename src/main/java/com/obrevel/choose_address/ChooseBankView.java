package com.obrevel.choose_address;

import com.obrevel.model.BankBean;

import java.util.List;

/**
 * Screen that lists the banks a card can be bound to.
 */
public interface ChooseBankView {

    void onBanksLoaded(List<BankBean> banks);

    void showLoading();

    void showContent();

    void showError();
}
