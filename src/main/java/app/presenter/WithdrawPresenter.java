/*
 * Runs the withdraw-to-WeChat screen of TransferOutToWXActivity: it loads account and withdrawal
 * options, submits withdrawals, confirms a gold-box exchange and requests a lottery transfer.
 * Background work runs on MyApp's executor or the AppEnvironmentHolder executor and posts back
 * before it touches the activity. confirmWithdraw relies on GoldBoxApi's callback instead. Results
 * reach the view as Bundle entries or as fields of TransferOutToWXModel.
 */
package app.presenter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.application.MyApp;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.ExchangeSuccessActivity;
import com.obrevel.gold_box.GoldBoxApi;
import com.obrevel.gold_box.GoldBoxExchangeResultBean;
import com.obrevel.model.CouponBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.mvp_model_impl.TransferOutToWXModel;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.EmptyActionCallback;

import app.AppEnvironmentHolder;

import app.util2.StringUtils;
import app.util2.ToastUtils;

import common.WaitingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WithdrawPresenter {

    public TransferOutToWXModel model;
    public TransferOutToWXActivity view;
    /**
     * This value is used as a Bundle key in submitWithdraw, not as a number. bundle.getBoolean
     * returns false when that key is absent.
     */
    public final String threshold = "250";
    /**
     * Set to true only after the account request returns a non-null object, so a failed fetch is
     * tried again on the next loadWithdrawPage.
     */
    public boolean userInfoLoaded;//用户信息

    public WithdrawPresenter(TransferOutToWXActivity view) {
        this.view = view;
        model = new TransferOutToWXModel();
    }

    /**
     * Call hasCoupons first, because get(0) throws on an empty or null list. Amounts are compared
     * as floats, and the strict greater-than keeps the earliest coupon on a tie. For amounts "5",
     * "10.5", "10.5", the second coupon is returned. A non-numeric amount throws
     * NumberFormatException.
     */
    public CouponBean getMaxCoupon(){
        CouponBean maxCoupon = model.couponList.get(0);
        for (CouponBean couponBean : model.couponList) {
            if (Float.parseFloat(couponBean.amount) > Float.parseFloat(maxCoupon.amount)) {
                maxCoupon = couponBean;
            }
        }
        return maxCoupon;
    }

    public boolean hasCoupons(){
        return model.couponList != null && !model.couponList.isEmpty();
    }

    //加载提现页面信息,包括用户信息、余额、提现档位等
    public void loadWithdrawPage(){
        this.view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!userInfoLoaded) {
                    try {
                        // The URL is built from ApiClient.getBaseUrl() and the user id. Any
                        // exception is logged and swallowed, so the transfer info still loads.
                        JSONObject object = ApiClient.get(ApiClient.getBaseUrl() + "/app/user/account/" + UserInfo.getUserId(), new HashMap<String, String>());
                        if (object != null) {
                            UserInfo.addUserInfo(object);
                            UserInfo.saveUserInfo();
                            userInfoLoaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final Bundle bundle = model.loadTransferInfo();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Balance, gold, amount lists, the name flag and the withdraw dialog data
                        // all come from model fields that loadTransferInfo filled.
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showSuccessLayout();
                            view.setGold(model.balance,model.gold);
                            view.resetTopGif(model.novice48Hour);
                            view.setTransferOutAmounts(model.quantityList);
                            view.setTransferOutAmountsGold(model.goldList);
                            view.initInformation(model.nameUnmodifiable);
                            view.resetWithdrawDialog(model.withdrawDialog);
                        }else{
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    //提交申请
    public void submitWithdraw(final String productCode){
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The real name, withdraw password and amount are read from the view when the task
                // runs. productCode is fixed at call time.
                final Bundle bundle = model.submitWxTransfer(view.getRealName(),view.getWithdrawPassword(),view.getAmount(),productCode);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        if(bundle.getBoolean("ISSUCCESS")){

                            // couponList is read on its own and any exception is swallowed,
                            // leaving null. The other entries are cast directly, and
                            // getDouble("fee") reads 0.0 when absent.
                            ArrayList couponList = null;
                            try {
                                couponList = (ArrayList) bundle.getSerializable("couponList");
                            }catch (Exception e){}

                            view.submitSuccess(
                                    (ArrayList) bundle.getSerializable("taskList"),
                                    (ArrayList) bundle.getSerializable("taskList2"),
                                    couponList,
                                    (DailySignTaskDetailBean) bundle.getParcelable("reward_video_bean"),
                                    bundle.getBoolean("showWxRedEnvelope"),
                                    (HomeEntryBean) bundle.getSerializable("bannerEntry"),
                                    (HomeEntryBean) bundle.getSerializable("bannerEntry2"),
                                    bundle.getDouble("fee"));
                        }else{
                            boolean isTooMuch = bundle.getBoolean(threshold);
                            view.submitFail(isTooMuch,bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    //兑换成功后弹出提现成功对话框
    public void confirmWithdraw(String allzhexian) {
        WaitingDialogHelper.showWaitingDialog(view);
        GoldBoxApi.exchange(1, allzhexian, new EmptyActionCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                // Touch and back cannot dismiss the dialog, so the confirm button is the only way
                // on. findViewById finds the button only once setContentView has set the layout.
                final AlertDialog mDialog = new AlertDialog.Builder(view).create();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
                mDialog.show();
                mDialog.setContentView(R.layout.withdraw_success_dialog);
                mDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gson converts the exchange JSON on the click, not when the exchange
                        // returns.
                        GoldBoxExchangeResultBean data = new Gson().fromJson(json.toString(), GoldBoxExchangeResultBean.class);
                        DailySignTaskDetailBean reward_video_bean = data.reward_video_bean;
                        if (reward_video_bean == null) {
                            ExchangeSuccessActivity.start(view, data.money, data.gold, data.bannerList, 1);
                            view.finish();
                        } else {
                            // Closing the video and failing to play it lead to the same result:
                            // ExchangeSuccessActivity starts and this activity finishes.
                            TransferOutToWXActivity.playVideo(view, reward_video_bean, new EmptyActionCallback() {
                                @Override
                                public void onClose() {
                                    ExchangeSuccessActivity.start(view, data.money, data.gold, data.bannerList, 1);
                                    view.finish();
                                }

                                @Override
                                public void onFail(String errorMsg) {
                                    ExchangeSuccessActivity.start(view, data.money, data.gold, data.bannerList, 1);
                                    view.finish();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    //申请抽奖
    public void queryData(final String productCode, final EmptyActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(view);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.submitLotteryTransfer(productCode);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // The callback gets the parsed data only when the response succeeded and
                        // the activity is still alive. Otherwise the response message is shown as
                        // a toast, including for a successful response to a destroyed activity.
                        if (response.isSuccess() && !StringUtils.isActivityDestroyed(view)) {
                            callback.onSuccessObject(response.getParsedData());
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
