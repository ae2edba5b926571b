/*
 * Loads the user's exchange records of a given type, plus an optional ID card record, and stores
 * both on the instance. It returns a Bundle with ISSUCCESS on a "200" code and a msg. The
 * exchanges list object is reused across calls, while idCard is cleared at the start of every
 * call.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.ExchangeBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class ExchangeLoader {

    public Gson gson = new Gson();

    public List<ExchangeBean> exchanges;
    public TransferOutQuantityBean.IDCard idCard;

    public ExchangeLoader() {}

    public Bundle loadExchanges(String type) {
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        Map<String,String> params = new HashMap<>();
        params.put("type", type);
        // Cleared first so that a failed or ID-card-less response never leaves the previous call's
        // value behind.
        idCard = null;
        JSONObject jsonObject = ApiClient.post(ApiClient.getBaseUrl() +
                "/app/user/exchange/" + UserInfo.getUserId(), params);
        if (jsonObject != null) {
            try {
                boolean isSuccess = "200".equals(jsonObject.getString("code"));
                if (isSuccess) {
                    // The same list object is kept and emptied rather than replaced, so code
                    // holding a reference to exchanges sees the new contents. If parsing throws
                    // below, the list is left partly filled and ISSUCCESS is not set.
                    if (exchanges == null) {
                        exchanges = new ArrayList<>();
                    } else {
                        exchanges.clear();
                    }
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(jsonObject.getString("data"));
                    // A data value that is not a JSON array leaves the list empty, while the call
                    // still counts as a success.
                    if (jsonElement.isJsonArray()) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        for (JsonElement o : jsonArray) {
                            ExchangeBean info = gson.fromJson(o, ExchangeBean.class);
                            exchanges.add(info);
                        }
                    }
                    // Nested try, so a missing or malformed idCard only resets idCard to null
                    // instead of failing the whole load.
                    try {
                        JsonElement idCardJson = jsonParser.parse(jsonObject.getString("idCard"));
                        if (idCardJson != null) {
                            this.idCard = new Gson().fromJson(idCardJson, TransferOutQuantityBean.IDCard.class);
                        }
                    } catch (Exception e) {
                        this.idCard = null;
                    }
                    data.putBoolean("ISSUCCESS", true);
                } else {
                    msg = jsonObject.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        data.putString("msg", msg);
        return data;
    }
}
