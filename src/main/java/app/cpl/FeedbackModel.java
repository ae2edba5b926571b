/*
 * Loads the feedback record for an id and submits a feedback form with images against it.
 * loadFeedback must succeed before uploadFeedback, because the upload reads its id from the stored
 * feedback bean. Images are compressed first and sent with the form fields in one upload. The
 * compressed copies are deleted only when the server answers code "200".
 */
package app.cpl;

import android.os.Bundle;

import com.obrevel.cpl.CplFeedbackBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.pager.ImageUploader;

public class FeedbackModel {

    public CplFeedbackBean feedback;

    /**
     * The id is wrapped in CommonParams and sent as one "param" value. The parsed bean is stored
     * only on success, so a failed load keeps the previous one.
     */
    public ApiResponse loadFeedback(String id) {
        Map<String, String> params = new HashMap<>();
        CommonParams cp = new CommonParams();
        cp.put("id", id);
        params.put("param", cp.toString());
        ApiResponse response = ApiClient.get("/app/act/cplFeedback", params, CplFeedbackBean.class);
        if (response.isSuccess()) {
            feedback = (CplFeedbackBean) response.getParsedData();
        }
        return response;
    }

    /**
     * localFiles maps keys to local image paths; reasonID is sent as its decimal text, e.g. 3
     * becomes "3".
     */
    public Bundle uploadFeedback(Map<String, String> localFiles, String account, int reasonID, String feedbackDes) {
        Bundle bundle = new Bundle();
        Map<String, String> compressed = ImageUploader.compressImages(localFiles);
        Map<String, String> params = new HashMap<>();
        params.put("id", feedback.id);
        params.put("game_account", account);
        params.put("reason", "" + reasonID);
        params.put("more_info", feedbackDes);
        String msg = "";
        JSONObject response = ApiClient.upload(ApiClient.getBaseUrl() + PATH_UPLOAD_FEEDBACK, params, compressed);
        if (response != null) {
            String code = response.optString("code");
            if ("200".equals(code)) {
                bundle.putBoolean("ISSUCCESS", true);
                ImageUploader.deleteFiles(compressed);
            }
            // For any non-null response msg is the server's text, empty if absent, whatever the
            // code.
            msg = response.optString("msg");
        } else {
            // A null response is reported with a fixed timeout message and ISSUCCESS left unset.
            msg = "上传超时,请确认网速正常";
        }
        bundle.putString("msg", msg);
        return bundle;
    }

    private static final String PATH_UPLOAD_FEEDBACK = "/app/api/uploadCplFeedback";
}
