/*
 * Loads exchange records of the type chosen in WithdrawRecordActivity through ExchangeLoader on
 * MyApp's executor. After posting to MyApp.mainHandler, it shows the records along with the
 * model's idCard value.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.activity.WithdrawRecordActivity;
import com.obrevel.application.MyApp;

import app.pager.ExchangeLoader;

public class WithdrawRecordPresenter {

    public WithdrawRecordActivity view;
    public ExchangeLoader model;

    public WithdrawRecordPresenter(WithdrawRecordActivity view) {
        this.view = view;
        model = new ExchangeLoader();
    }

    public void loadWithdrawRecords(){
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // view.getType() is read inside the background task, so the records loaded are for
                // the type in effect when the task runs.
                final Bundle bundle = model.loadExchanges(view.getType());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showSuccessLayout();
                            view.setData(model.exchanges,model.idCard);
                        }else{
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });

    }
}
