/*
 * Loads feedback categories and submits one feedback entry, both through ApiClient JSON requests.
 * loadFeedbackTypes fills the public feedbackTypes list, and submitFeedback sends a FeedbackBean's
 * cata_id with the text and email after checking them locally.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.FeedbackBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import app.util2.StringUtils;

import org.json.JSONObject;

/**
 * FeedbackRepository 反馈 数据请求层
 */
public class FeedbackRepository {
    public List<FeedbackBean> feedbackTypes;
    public Gson gson = new Gson();

    /**
     * Returns "200" once "data" parses, without checking the response "code"; returns null on a
     * null response or a parse error, and feedbackTypes then keeps its previous value.
     */
    public String loadFeedbackTypes() {
        Map<String, String> params = new HashMap<>();
        String url = ApiClient.getBaseUrl() + "/app/about/questionCata";
        JSONObject resultObj = ApiClient.requestJson(url, params);
        if (resultObj != null) {
            try {
                String data = resultObj.getString("data");
                feedbackTypes = gson.fromJson(data, new TypeToken<List<FeedbackBean>>() {
                }.getType());
                return "200";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Bundle submitFeedback(FeedbackBean selectedType, String question, String contact) {
        Bundle bundle = new Bundle();
        // Default message for a null response or a parse error; it also stays in "msg" on success,
        // so callers must check ISSUCCESS.
        String errorMsg = "操作失败,请重试";
        // Only the first failing check sets the message, e.g. a null type with an empty question
        // reports only the type prompt; no request is sent when a check fails.
        if (selectedType == null) {
            errorMsg = "请先选择问题类型";
        } else if (StringUtils.isEmpty(question)) {
            errorMsg = "您还没有输入问题描述哦";
        } else if (StringUtils.isEmpty(contact) || !StringUtils.isEmail(contact)) {
            errorMsg = "您还没有输入正确的邮箱地址哦";
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cata_id", selectedType.cata_id);
            params.put("content", question);
            params.put("email", contact);
            String url = ApiClient.getBaseUrl() + "/app/about/question/"
                    + UserInfo.getUserId();
            JSONObject resultObj = ApiClient.requestJson(url, params);
            if (resultObj != null) {
                try {
                    String code = resultObj.getString("code");
                    if ("200".equals(code)) {
                        bundle.putBoolean("ISSUCCESS", true);
                    } else {
                        // A non-200 code replaces the message with the server's "msg".
                        errorMsg = resultObj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        bundle.putString("msg", errorMsg);
        return bundle;
    }
}
