/*
 * Loads the personal-center data on a shared background executor, then applies it to the activity
 * through the environment's handler, so the repository call stays off that thread. The repository
 * owns the loaded data. Its personCenter fields are read only after the load reports "200", and
 * then pushed into the activity one section at a time.
 */
package app.presenter;

import com.obrevel.activity.PersonCenterActivity;

import app.AppEnvironmentHolder;
import app.pager.PersonCenterRepository;

/**
 * 个人中心业务逻辑
 */

public class PersonCenterPresenter {
    public PersonCenterRepository model;
    public PersonCenterActivity activity;

    public PersonCenterPresenter(PersonCenterActivity activity) {
        this.activity = activity;
        model = new PersonCenterRepository();
    }

    public void refreshPersonCenter() {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. status is final so the posted Runnable can capture
                // it.
                final String status = model.loadVipStatus();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status, including null, leaves the activity untouched; no
                        // error state is shown for a failed load.
                        if( "200".equals(status) ) {
                            activity.resetVipSymbol(model.personCenter.vip);// 显示VIP标识
                            activity.resetCouponAmount(model.personCenter.couponAmount);// 设置任务劵数目

                            activity.resetAssets(model.personCenter);// 设置资产
                            activity.addActivityBanner(model.personCenter.bannerList);// 添加活动区banner
                            activity.resetEntries(model.personCenter.entries);// 设置入口
                            activity.resetAd(model.personCenter.ad);// 设置广告
                        }

                    }
                });
            }
        });
    }

}
