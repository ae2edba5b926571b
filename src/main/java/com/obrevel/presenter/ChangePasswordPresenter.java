package com.obrevel.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.view.ChangePasswordView;

import app.pager.PasswordChanger;

/**
 * Changes the login password from the old one the screen supplies.
 */
public class ChangePasswordPresenter {

    public ChangePasswordView view;
    public PasswordChanger model = new PasswordChanger();

    public ChangePasswordPresenter(ChangePasswordView view) {
        this.view = view;
    }

    /**
     * The new password is also sent as its confirmation, since the screen asks for it once.
     */
    public void submit() {
        final String oldPassword = view.getOldPassword();
        final String newPassword = view.getNewPassword();
        view.showProgress();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.changePassword(oldPassword, newPassword, newPassword);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.onChangeSuccess();
                        } else {
                            view.showToast(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
