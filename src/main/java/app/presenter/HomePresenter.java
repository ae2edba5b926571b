/*
 * Coordinates the home screen through a HomeRepository: network work runs on background executors
 * and results reach the HomeView on the main thread. There are two load paths. loadHomeData uses
 * the app executor and refreshes the screen without a loading layout. loadHomeDataAsync uses
 * RxJava schedulers and switches between the loading, success and error layouts. Both paths stop
 * coupon countdowns before reloading and save the balance through refreshModel after a successful
 * load. signIn and receiveReward wrap their background work in the shared waiting dialog and
 * dismiss it on either outcome.
 */
package app.presenter;

import android.os.Bundle;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.callback.HomeView;
import app.pager.HomeRepository;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.obrevel.activity.HomeActivity;
import com.obrevel.application.MyApp;
import common.WaitingDialogHelper;

public class HomePresenter {

    public HomeView view;
    public HomeRepository model;

    public HomePresenter(HomeView view) {
        this.view = view;
        model = new HomeRepository();
    }

    /**
     * TaskRunnable carries isSignInRepair from here to showTaskDialog, and its result runnable
     * closes the waiting dialog opened here.
     */
    public void signIn(final boolean isSignInRepair) {
        WaitingDialogHelper.showWaitingDialog(view.getContext());

        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new TaskRunnable(this, isSignInRepair));
    }

    public void loadHomeData() {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Coupon countdowns are stopped before the reload in both load paths.
                model.stopCouponCountdowns();
                // This path passes 0, while loadHomeDataAsync passes 1; the repository decides
                // what the argument changes.
                final Bundle bundle = model.loadHomeData(0);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure this path shows no error layout; it only falls back to the
                        // previous balance through setOldBalance.
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.showCouponDialog(model.titleCouponDialog, model.regCoupons);
                            view.setIncomeTotal(model.getIncomeTotal());
                            view.resetTopShortCut(model.shortCutEntry);
                            view.setMsgNumber(model.getMsgNumber());
                            view.setIncomeToday(model.getIncomeToday());
                            view.setCouponSwitcher(model.coupons);
                            view.resetFloatView(model.floatEntry);
                            view.resetUserState(model.userState);
                            view.setBalance(model.getBalance());
                            view.resetEntry1(model.entryBean1);
                            view.resetEntry2(model.entryBean2);
                            view.resetEntry3(model.entryBean3);
                            view.resetEntry4(model.entryBean4);
                            view.resetDailyRewardIndicator(model.pendingDailyReward);
                            view.resetEntryBanner(model.homeEntries);
                            view.resetEntryBanner2(model.homeEntries2);
                            // dailySignEnvelope can be null after a load, so the section-2 icon
                            // background is updated only when it exists.
                            if (model.dailySignEnvelope != null) {
                                view.resetSection2IconBg(model.dailySignEnvelope.isReceivedState());
                            }

                            // Guides are skipped when the model reports fake. If the static
                            // guide_daily_wx_red_envelope_back flag is set, both HomeActivity
                            // flags are cleared and the novice guide is shown instead of the
                            // question-task guide, so each setting of the flag yields one novice
                            // guide.
                            if (!model.fake) {
                                if (HomeActivity.guide_daily_wx_red_envelope_back) {
                                    HomeActivity.guide_daily_wx_red_envelope = false;
                                    HomeActivity.guide_daily_wx_red_envelope_back = false;
                                    view.showNoviceGuide0();
                                } else {
                                    view.showQuestionTaskGuide(model.showGuide, HomeRepository.topUpGuide, HomeRepository.updateGuide);
                                }
                            }
                            // The balance is saved only after setBalance has displayed it; banners
                            // are added last.
                            refreshModel();
                            view.addActivityBanner(model.getBannerList());
                        } else {
                            view.setOldBalance();
                        }
                    }
                });
            }
        });
    }

    /**
     * The callback runs on the environment handler after the waiting dialog is dismissed:
     * onSuccess receives null and onFail receives the response message.
     */
    public void receiveReward(final String inviteCode, final EmptyActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(view.getContext());
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.setInviteCode(inviteCode);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFail(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the model's regMoney field as it currently stands; no fetch happens here.
     */
    public String getInviteCode() {
        return model.regMoney;
    }

    public void loadHomeDataAsync() {
        // loads in the background and delivers the result on the main thread
        rx.Observable.create(new rx.Observable.OnSubscribe<Bundle>() {
            @Override
            public void call(rx.Subscriber<? super Bundle> subscriber) {
                // Emits exactly one bundle per subscription and then completes.
                model.stopCouponCountdowns();
                subscriber.onNext(model.loadHomeData(1));
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(new rx.functions.Action0() {
                     // doOnSubscribe runs on the thread that subscribes to it. The later
                     // subscribeOn(mainThread) makes that the main thread, so the loading layout
                     // is shown there, while the first subscribeOn(io) still decides where the
                     // load itself runs.
                     @Override
                     public void call() {
                         view.showLoadingLayout();
                     }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
         .subscribe(new rx.functions.Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                if (bundle.getBoolean("ISSUCCESS")) {

                    // Unlike loadHomeData, this path also checks the invite dialog, skips it when
                    // the data is fake, and finally reports fake to the view.
                    if (!model.fake) {
                        view.resetFloatView(model.floatEntry);
                        view.checkShowInviteDialog(model.showInviteDialog, model.inviteDialogEntry, model.cplTask, model.questionTask);
                        view.showQuestionTaskGuide(model.showGuide, HomeRepository.topUpGuide, HomeRepository.updateGuide);
                    }
                    view.showCouponDialog(model.titleCouponDialog, model.regCoupons);
                    view.setIncomeTotal(model.getIncomeTotal());
                    view.setIncomeToday(model.getIncomeToday());
                    view.setCouponSwitcher(model.coupons);
                    view.resetTopShortCut(model.shortCutEntry);
                    view.setMsgNumber(model.getMsgNumber());
                    view.resetUserState(model.userState);
                    view.setBalance(model.getBalance());
                    view.resetEntry1(model.entryBean1);
                    view.resetEntry2(model.entryBean2);
                    view.resetEntry3(model.entryBean3);
                    view.resetEntry4(model.entryBean4);
                    view.resetDailyRewardIndicator(model.pendingDailyReward);
                    view.resetEntryBanner(model.homeEntries);
                    view.resetEntryBanner2(model.homeEntries2);
                    view.addActivityBanner(model.getBannerList());
                    refreshModel();
                    view.resetIconBg(model.homeEntryBg);
                    if (model.dailySignEnvelope != null) {
                        view.resetSection2IconBg(model.dailySignEnvelope.isReceivedState());
                    }
                    // Every field is pushed to the view before the success layout appears.
                    view.showSuccessLayout();
                    view.checkFake(model.fake);
                } else {
                    // On failure the server message, if not empty, is shown as a long toast under
                    // the error layout.
                    view.showErrorLayout();
                    String msg = bundle.getString("msg");
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showLong(msg);
                    }
                }
            }
        });
    }

    /**
     * Only saves the balance; both load paths call it after a successful load.
     */
    public void refreshModel() {
        model.saveBalance();
    }

    /**
     * Runs on the environment executor. It loads the dialog task and posts a TaskResultRunnable to
     * the environment handler, so the result is handled on the main thread.
     */
    private class TaskRunnable implements Runnable {

        private final HomePresenter presenter;
        private final boolean isSignInRepair;

        public TaskRunnable(HomePresenter presenter, boolean isSignInRepair) {
            this.presenter = presenter;
            this.isSignInRepair = isSignInRepair;
        }

        @Override
        public void run() {
            final Bundle bundle = presenter.model.loadDialogTask();
            AppEnvironmentHolder.getEnvironment().getHandler().post(new TaskResultRunnable(this, bundle));
        }

        /**
         * Runs on the main thread. It dismisses the waiting dialog from signIn, then shows the
         * task dialog with the repair flag, or a toast on failure.
         */
        private class TaskResultRunnable implements Runnable {

            private final TaskRunnable taskRunnable;
            private final Bundle bundle;

            public TaskResultRunnable(TaskRunnable taskRunnable, Bundle bundle) {
                this.taskRunnable = taskRunnable;
                this.bundle = bundle;
            }

            @Override
            public void run() {
                WaitingDialogHelper.dismissWaitingDialog();
                if (bundle.getBoolean("ISSUCCESS")) {
                    taskRunnable.presenter.view.showTaskDialog(taskRunnable.presenter.model.dialogTask, taskRunnable.isSignInRepair);
                } else {
                    // Reads the uppercase key "MSG"; Bundle keys are case-sensitive, so this must
                    // match the key loadDialogTask writes.
                    ToastUtils.showLong(bundle.getString("MSG"));
                }
            }
        }
    }
}
