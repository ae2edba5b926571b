/*
 * Changes the login password. It reads the current and new passwords from a ChangePwdView, calls
 * PasswordChanger on MyApp's executor, and reports success or the failure message after posting to
 * MyApp.mainHandler.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import app.callback.ChangePwdView;
import app.pager.PasswordChanger;

public class ChangePasswordPresenter {

    public ChangePwdView view;
    public PasswordChanger model;

    public ChangePasswordPresenter(ChangePwdView view) {
        this.view = view;
        model = new PasswordChanger();
    }

    public void changePassword(){
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // getNewPwd is called twice and fills both the second and the third argument. Both
                // values are read on the executor thread.
                final Bundle bundle = model.changePassword(view.getCurrentPwd(),view.getNewPwd(),view.getNewPwd());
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
