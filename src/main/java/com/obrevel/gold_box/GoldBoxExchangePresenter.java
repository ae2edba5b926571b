/*
 * Drives the exchange screen. loadData fetches the page through the model off the handler, then
 * posts back to show either the bound data or an error layout. withdraw turns a chosen type into a
 * gold requirement and checks, in order, the balance, a daily marker in default shared preferences
 * and the user's account binding. It then either exchanges in place, ending on
 * ExchangeSuccessActivity, or hands off to ConvenientWithdrawActivity.
 */
package com.obrevel.gold_box;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.convenient_withdraw.ConvenientWithdrawActivity;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class GoldBoxExchangePresenter {

    public final GoldBoxExchangeActivity activity;
    public final GoldBoxExchangeModel model;

    public GoldBoxExchangePresenter(GoldBoxExchangeActivity activity) {
        this.activity = activity;
        this.model = new GoldBoxExchangeModel();
    }

    /**
     * Runs the request on the environment executor and touches the activity only in the runnable
     * posted to the environment handler.
     */
    public void loadData() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchExchangePage();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.bindData(model.exchangeBean);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提现
     */
    public void withdraw(int type) {
        // Reads the bean cached by loadData, so this must only be called after a successful load;
        // a null bean would throw here.
        int current = model.exchangeBean.gold_available;
        // type counts units of 10000 gold: type 3 needs 30000, and a balance of 25000 opens the
        // not-enough-gold dialog instead.
        final int required = type * 10000;
        if (current < required) {
            // 金币不足
            AdDialogs.showRewardAdDialogSimple(activity, 0, R.mipmap.pig_exchange_fail_icon,
                    "金币不足", "", "金币满" + required + "才可提现至微信",
                    true, false, "去赚金币", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoldTreeActivity.launch(getActivity(GoldBoxExchangePresenter.this));
                        }
                    }, true, null);
        } else {
            // The daily limit is checked only once the balance suffices, so a short balance shows
            // its dialog even on a day already used.
            if (isWithdrawnToday()) {
                ToastUtils.showLong("今日提现机会已用完");
            } else {
                // Both account checks must pass for the in-place exchange. Otherwise the flow
                // moves to ConvenientWithdrawActivity with the page id, the type as a string and
                // the required gold.
                if (UserInfo.getUserInfo().hasBindWXOfficialAccounts()
                        && UserInfo.getUserInfo().haveWXRealName()) {
                    GoldBoxApi.exchange(1, "" + type, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(final JSONObject response) {
                            // The dialog can be left only through its confirm button, since
                            // touches outside and back presses are ignored.
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(GoldBoxExchangePresenter.this)).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            // setContentView comes after show so the custom layout replaces the
                            // content AlertDialog installs when first shown.
                            alertDialog.setContentView(R.layout.withdraw_success_dialog);
                            View btnConfirm = alertDialog.findViewById(R.id.btn_confirm);
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The exchange response is parsed only when confirm is tapped.
                                    final GoldBoxExchangeResultBean bean = new Gson().fromJson(response.toString(), GoldBoxExchangeResultBean.class);
                                    // Every branch ends the same way: ExchangeSuccessActivity
                                    // starts with the money, gold and banners, then this activity
                                    // finishes. With a video, that happens once it closes or fails
                                    // to play, so a failed video still reaches the success screen.
                                    if (bean.reward_video_bean == null) {
                                        ExchangeSuccessActivity.start(getActivity(GoldBoxExchangePresenter.this), bean.money, bean.gold, bean.bannerList, 1);
                                        getActivity(GoldBoxExchangePresenter.this).finish();
                                    } else {
                                        TransferOutToWXActivity.playVideo(getActivity(GoldBoxExchangePresenter.this), bean.reward_video_bean, new EmptyActionCallback() {
                                            @Override
                                            public void onClose() {
                                                ExchangeSuccessActivity.start(getActivity(GoldBoxExchangePresenter.this), bean.money, bean.gold, bean.bannerList, 1);
                                                getActivity(GoldBoxExchangePresenter.this).finish();
                                            }

                                            @Override
                                            public void onFail(String reason) {
                                                ExchangeSuccessActivity.start(getActivity(GoldBoxExchangePresenter.this), bean.money, bean.gold, bean.bannerList, 1);
                                                getActivity(GoldBoxExchangePresenter.this).finish();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ConvenientWithdrawActivity.launch(activity, model.exchangeBean.id, null, "" + type, required);
                }
            }
        }
    }

    /**
     * 今天是否已经提现了？
     *
     * @return true 提现过，false 尚未提现。
     */
    public boolean isWithdrawnToday() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key yields null, which never equals a date string, so a fresh install counts
        // as not withdrawn.
        String withdrawToday = sharedPreferences.getString("withdrawToday", null);
        String dateString = StringUtils.formatDate(System.currentTimeMillis());
        // True only when the stored string equals today's date as formatted by
        // StringUtils.formatDate; a null date string also gives false.
        if (dateString != null && dateString.equals(withdrawToday)) {
            return true;
        }
        return false;
    }

    /**
     * Static accessor the anonymous listeners above use to reach the activity.
     */
    public static GoldBoxExchangeActivity getActivity(GoldBoxExchangePresenter presenter) {
        return presenter.activity;
    }
}
