/*
 * Loads coupons for a CouponActivity. It shows a loading layout, runs the request on the
 * environment's executor, and then posts the outcome through the environment's handler. There the
 * activity shows the coupons and the success layout, or the error layout if the request failed.
 */
package coupon;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.coupon.CouponModelBean;

public class CouponPresenter {
    public CouponActivity activity;
    public CouponApi api;

    public CouponPresenter(CouponActivity activity) {
        this.activity = activity;
        api = new CouponApi();
    }

    public void loadCoupons() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<CouponModelBean> response = api.loadCoupon(CouponModelBean.class);
                // The activity's view methods are called only from this posted task, never from
                // the executor thread that ran the request.
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.showCoupons(response.getParsedData());
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
