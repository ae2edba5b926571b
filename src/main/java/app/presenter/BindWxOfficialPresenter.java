/*
 * Drives the screen that binds a WeChat official account: it fetches a value for the user to copy,
 * then submits a verification code to bind. loadCopyValue uses the executor and handler from
 * AppEnvironmentHolder. bindWxOfficial uses MyApp's executor and mainHandler. Both post back
 * before they touch the activity.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.activity.BindWXOfficialAccountsActivity;
import com.obrevel.application.MyApp;
import com.obrevel.bind_wx_official.BindWxOfficialBean;

import analytics.ApiResponse;

import app.pager.WxBinder;

import app.AppEnvironmentHolder;

public class BindWxOfficialPresenter {

    public WxBinder model;
    public BindWXOfficialAccountsActivity view;

    public BindWxOfficialPresenter(BindWXOfficialAccountsActivity view) {
        this.view = view;
        model = new WxBinder();
    }

    /**
     * On success the parsed data is cast to BindWxOfficialBean and its copy_value is shown. The
     * cast depends on fetchBindInfo having parsed into that type.
     */
    public void loadCopyValue() {
        view.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchBindInfo();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            view.setCopyValue(((BindWxOfficialBean) response.getParsedData()).copy_value);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void bindWxOfficial() {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The verification code is read from the view on the executor thread, when the
                // task runs, not when bindWxOfficial is called.
                final Bundle bundle = model.bindWx(view.getVertifyCode());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        // The waiting dialog is dismissed before either outcome is shown. A
                        // failure passes the "msg" string, which is null if the Bundle lacks it.
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.bindSuccess();
                        } else {
                            view.bindFail(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
