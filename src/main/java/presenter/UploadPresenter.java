/*
 * Drives UploadIDCardActivity. loadCard fills the screen for one ID card. upload collects the
 * optional real name and the image paths on the calling thread, then compresses and uploads them
 * on MyApp's executor. The result is reported through MyApp's main handler. Compressed files are
 * deleted only after a success, and a failure shows the server's message or a timeout text.
 */
package presenter;

import com.obrevel.application.MyApp;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.upload_id_card.UploadIDCardActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.pager.ImageUploader;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * Drives UploadIDCardActivity: sets the screen up for the ID card to declare, and uploads both
 * sides of the card with the real name.
 */
public class UploadPresenter {

    /**
     * Captured by the posted Runnable, so the activity stays reachable until the upload's result
     * has been shown.
     */
    public UploadIDCardActivity activity;

    public UploadPresenter(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    /**
     * card must not be null, because its explain field is read directly.
     */
    public void loadCard(TransferOutQuantityBean.IDCard card) {
        activity.initItems();
        activity.setupAgreement(card);
        activity.updateRealName();
        activity.showExplain(card.explain);
    }

    /**
     * name is sent only when given; an account that already has its real name sends none.
     */
    public void upload(String name) {
        final Map<String, String> params = new HashMap<>();
        // When StringUtils.isEmpty reports the name empty, realname is left out of the request.
        if (!StringUtils.isEmpty(name)) {
            params.put("realname", name);
        }
        // Read before the executor runs, so the background task works only with this map.
        final Map<String, String> images = activity.getLocalImagePathsWithID();
        WaitingDialogHelper.showWaitingDialog(activity);
        // Uses MyApp's executor and main handler rather than the environment holder, with the same
        // flow as ChangeDevicePresenter.submit.
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> compressed = ImageUploader.compressImages(images);
                final JSONObject result = ApiClient.upload(ApiClient.getBaseUrl() + "/app/user/uploadIdCard", params, compressed);
                // As in ChangeDevicePresenter, success requires a non-null answer whose code reads
                // "200".
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // A failed upload leaves the compressed files in place.
                    ImageUploader.deleteFiles(compressed);
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (success) {
                            activity.uploadSuccess();
                        } else {
                            // A null result gets the fixed timeout text, and otherwise the
                            // answer's msg is shown, possibly empty.
                            ToastUtils.showLong(result == null ? "上传超时,请确认网速正常" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
