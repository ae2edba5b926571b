package com.obrevel.view;

/**
 * Form for binding a bank card; the presenter reads every value through these getters.
 */
public interface AddBankCardView {

    String getRealName();

    String getPersonId();

    /**
     * The region of the bank, or null while none is chosen.
     */
    String getAddress();

    String getBranch();

    String getBankAccount();

    String getBankId();

    String getBankNameValue();

    String getBankCode();

    void onAddSuccess();

    void showToast(String msg);

    void showProgress();

    void hideProgress();
}
