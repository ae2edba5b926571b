/*
 * Runs the ID-card binding screen for BindIDCardActivity. start fills the activity from the given
 * card. submit shows a waiting dialog, sends the form on the app executor, then posts back to the
 * main handler to close the dialog and either report success or show a toast. The activity is held
 * from construction and is called on both paths.
 */
package idcard;

import com.obrevel.application.MyApp;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.upload_id_card.BindIDCardActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * Drives BindIDCardActivity: sets the screen up for the ID card to declare and sends the real
 * name with the ID number.
 */
public class BindIdCardPresenter {

    public BindIDCardActivity activity;

    public BindIdCardPresenter(BindIDCardActivity activity) {
        this.activity = activity;
    }

    public void start(TransferOutQuantityBean.IDCard idCard) {
        activity.refreshRealName();
        activity.showExplain(idCard.explain);
        activity.showAgreement(idCard);
    }

    /**
     * An empty name is not sent; the account's stored real name is then the one bound.
     */
    public void submit(final String realName, String idCardNo) {
        final Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(realName)) {
            params.put("realname", realName);
        }
        params.put("idcard", idCardNo);
        WaitingDialogHelper.showWaitingDialog(activity);
        // ApiClient.post blocks, so it runs on the executor; its result goes back through
        // mainHandler because the dialog and the activity must be touched on the UI thread.
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/bindIdCard", params);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // Success needs a non-null response whose code field reads "200". With an
                        // empty name, the stored WX real name is what onBindSuccess receives.
                        if (result != null && "200".equals(result.optString("code"))) {
                            activity.onBindSuccess(StringUtils.isEmpty(realName)
                                    ? UserInfo.getUserInfo().getWX_realName() : realName);
                        } else {
                            // A null response shows a fixed message; otherwise the server's msg is
                            // shown, which optString turns into an empty string when it is absent.
                            ToastUtils.showLong(result == null ? "提交超时,请确认网速正常" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
