package com.obrevel.view;

/**
 * Screen that changes the login password from the old one.
 */
public interface ChangePasswordView {

    void showProgress();

    void hideProgress();

    void showToast(String message);

    void onChangeSuccess();

    String getOldPassword();

    String getNewPassword();
}
