/*
 * Changes the withdrawal password through the same ChangePwdView contract as the login-password
 * screen, but uses WithdrawPasswordChanger, which takes only the current and new password. The
 * request runs on MyApp's executor. After the post to MyApp.mainHandler, the dialog is dismissed
 * and success or the "msg" text is reported.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import app.callback.ChangePwdView;
import app.pager.WithdrawPasswordChanger;

public class ChangePayPasswordPresenter {

    public ChangePwdView view;
    public WithdrawPasswordChanger model;

    public ChangePayPasswordPresenter(ChangePwdView view) {
        this.view = view;
        model = new WithdrawPasswordChanger();
    }

    public void changePayPassword(){
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.changeWithdrawPassword(view.getCurrentPwd(),view.getNewPwd());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.modifySuccess();
                        }else{
                            view.modifyFail(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
