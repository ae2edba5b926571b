/*
 * Loads the user's coupons with CouponLoader on MyApp's executor and shows them in a
 * CouponListView.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import app.callback.CouponListView;
import app.pager.CouponLoader;

//我的优惠券
public class DataPresenter {

    public CouponListView view;
    public CouponLoader model;

    public DataPresenter(CouponListView view) {
        this.view = view;
        model = new CouponLoader();
    }

    public void loadData(){
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.loadCoupons();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The outcome comes from the Bundle's "ISSUCCESS" flag, which reads false
                        // when absent. The list itself is taken from model.coupons, after the
                        // success layout is shown.
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showSuccessLayout();
                            view.setData(model.coupons);
                        }else{
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
