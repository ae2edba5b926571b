package com.obrevel.view;

/**
 * Screen where the user confirms the phone number used for a task.
 */
public interface ConfirmPhoneView {

    void onSubmitSuccess();

    void showToast(String msg);

    void showLoading();

    void hideLoading();
}
