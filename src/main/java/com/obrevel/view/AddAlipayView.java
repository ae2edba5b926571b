package com.obrevel.view;

/**
 * Form for binding an Alipay account: supplies the account, its phone and the real name, and is
 * told when the binding succeeded.
 */
public interface AddAlipayView {

    String getAccount();

    String getPhone();

    String getRealName();

    void onAddSuccess();

    void showToast(String msg);

    void showProgress();

    void hideProgress();
}
