/*
 * Drives ChangeDeviceActivity through two background jobs that report back on the environment
 * handler. loadData fetches the request state into model.bean, fills the form from it, and shows
 * either the upload form or the state layout. submit gathers the non-null fields and the
 * screenshot paths on the calling thread. It then compresses and uploads them on the executor,
 * deletes the compressed files after success, and shows a dialog or a toast.
 */
package presenter;

import com.obrevel.change_device.ChangeDeviceActivity;
import com.obrevel.change_device.ChangeDeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.AppEnvironmentHolder;
import app.pager.ImageUploader;
import app.util2.ToastUtils;

/**
 * Drives ChangeDeviceActivity: loads the state of the user's request to move the account to this
 * device, and submits the request with the old account's details and the screenshots.
 */
public class ChangeDevicePresenter {

    /**
     * Held strongly and captured by the Runnables, so the activity stays reachable until every
     * posted Runnable has run.
     */
    public ChangeDeviceActivity activity;
    public Model model = new Model();

    public ChangeDevicePresenter(ChangeDeviceActivity activity) {
        this.activity = activity;
    }

    /** The change-device request, as last loaded. */
    public static class Model {
        /**
         * Replaced only by a successful load, and null until the first one.
         */
        public ChangeDeviceBean bean;

        /**
         * Runs on the executor thread. It does the network request and writes bean, which
         * loadData's posted Runnable then reads.
         */
        public ApiResponse<ChangeDeviceBean> loadData() {
            ApiResponse<ChangeDeviceBean> response =
                    ApiClient.request("/app/user/changeDeviceInfo", new HashMap<String, String>(), ChangeDeviceBean.class);
            // On failure bean keeps its earlier value, so callers must check response.isSuccess()
            // and not rely on bean alone.
            if (response.isSuccess()) {
                bean = response.getParsedData();
            }
            return response;
        }
    }

    public void loadData() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<ChangeDeviceBean> response = model.loadData();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request or a success with no parsed data shows the error
                        // layout, and nothing else is updated.
                        if (!response.isSuccess() || model.bean == null) {
                            activity.showErrorLayout();
                            return;
                        }
                        ChangeDeviceBean bean = model.bean;
                        // Every setter runs before showSuccessLayout, so the layout is filled
                        // before it is shown.
                        activity.setScreenshots(bean.screenshot_samples);
                        activity.setYellowHint(bean.yellow_hint);
                        activity.updateFormLayout(bean);
                        activity.setReason(bean.reason);
                        activity.updateSubmitButton(bean);
                        activity.updateFeedback(bean);
                        // A request in normal status gets the upload form, and any other status
                        // gets the state layout, built from the same bean.
                        if (bean.isNormalStatus()) {
                            activity.showUploadLayout();
                        } else {
                            activity.updateStateLayout(bean);
                        }
                        activity.showSuccessLayout();
                        // The unavailable dialog comes last, after the success layout is shown.
                        if (bean.isUnavailable()) {
                            activity.showCannotChangeDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Either phone and password (phone mode) or the WeChat fields (WeChat mode) are set; the
     * others are null and not sent. Screenshots picked on this device are uploaded with it.
     */
    public void submit(String phone, String password, String wxNickname, String receivePhoneNumber, String wxUserId, String reason) {
        final Map<String, String> params = new HashMap<>();
        // Pairs of server field name and value. A null value leaves its field out, so phone mode
        // sends phoneNumber and password, and WeChat mode sends wxNickname, phoneNumberReceive and
        // user_id_wx. An empty string is not null and is still sent.
        String[][] fields = {{"phoneNumber", phone}, {"password", password}, {"wxNickname", wxNickname},
                {"phoneNumberReceive", receivePhoneNumber}, {"user_id_wx", wxUserId}, {"reason", reason}};
        for (String[] field : fields) {
            if (field[1] != null) {
                params.put(field[0], field[1]);
            }
        }
        // Read on the calling thread, so the executor task uses only this map and params and does
        // not touch the activity.
        final Map<String, String> images = activity.getLocalImagePathsWithID();
        activity.showWaitingDialog();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Compression and upload run off the main thread, and only the compressed files
                // are sent.
                Map<String, String> compressed = ImageUploader.compressImages(images);
                final JSONObject result = ApiClient.upload(ApiClient.getBaseUrl() + "/app/user/changeDevice", params, compressed);
                // Success means a JSON answer whose code is "200". optString also gives "200" for
                // a numeric 200, so either form counts.
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // The compressed copies are deleted only after success, so a failed upload
                    // leaves them on disk.
                    ImageUploader.deleteFiles(compressed);
                }
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissWaitingDialog();
                        if (success) {
                            activity.showUploadSuccessDialog(result.optString("msg"));
                        } else {
                            // A null result gets the fixed timeout text. Otherwise the server's
                            // msg is shown, and optString gives an empty string when the answer
                            // has none.
                            ToastUtils.showLong(result == null ? "上传超时,请确认网速正常" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
