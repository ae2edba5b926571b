package app.sdk;

import com.check.ox.sdk.OxCustomerTm;
import com.check.ox.sdk.OxNsTmListener;
import com.dd.third_party_task_sdks.model.TuiaBean;
import com.google.gson.Gson;

import app.shortcut.WaitingDialogView;

/**
 * Loads and exposes Tuia custom ads through the SDK's OxCustomerTm.
 */
public class TuiaAdLoader {

    public interface TuiaAdCallback {
        void onAdLoaded(TuiaBean tuiaBean);
    }

    /**
     * Reports an exposure of the ad. Without a loaded ad it loads the slot first; the loaded ad
     * is handed to the callback and then exposed.
     */
    public static void exposeTuiaAd(final OxCustomerTm customerTm, TuiaBean tuiaBean, int tuiaId,
                                    final TuiaAdCallback callback) {
        if (tuiaBean != null) {
            customerTm.adExposed();
            return;
        }
        loadTuiaAd(customerTm, tuiaId, new TuiaAdCallback() {
            @Override
            public void onAdLoaded(TuiaBean bean) {
                callback.onAdLoaded(bean);
                customerTm.adExposed();
            }
        }, null);
    }

    /**
     * Loads the ad of the slot and hands it to the callback; nothing is called when the load
     * fails. waitingView, when given, shows a waiting dialog until the SDK answers.
     */
    public static void loadTuiaAd(OxCustomerTm customerTm, int tuiaId, final TuiaAdCallback callback,
                                  final WaitingDialogView waitingView) {
        if (waitingView != null) {
            waitingView.showWaitingDialog();
        }
        customerTm.setAdListener(new OxNsTmListener() {
            @Override
            public void onReceiveAd(String result) {
                if (waitingView != null) {
                    waitingView.dismissWaitingDialog();
                }
                TuiaBean bean = null;
                try {
                    bean = new Gson().fromJson(result, TuiaBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    callback.onAdLoaded(bean);
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                if (waitingView != null) {
                    waitingView.dismissWaitingDialog();
                }
            }
        });
        customerTm.loadAd(tuiaId);
    }
}
