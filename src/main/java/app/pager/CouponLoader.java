/*
 * Fetches the user's coupon list and reports the outcome in a Bundle: ISSUCCESS is set only when
 * the response code is "200", and msg is always present.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.CouponBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class CouponLoader {

    public Gson gson = new Gson();

    public List<CouponBean> coupons;

    public CouponLoader() {}

    public Bundle loadCoupons() {
        // Default failure text. It stays in msg on success and when the response is null or
        // unreadable, because only the non-200 branch replaces it.
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        Map<String,String> params = new HashMap<>();
        String api = ApiClient.getBaseUrl() + "/app/user/user_coupon";
        JSONObject jsonObject = ApiClient.post(api, params);
        if (jsonObject != null) {
            try {
                boolean isSuccess = "200".equals(jsonObject.getString("code"));
                if (isSuccess) {
                    // coupons is replaced only here, so a failed call keeps the previous list.
                    coupons = gson.fromJson(jsonObject.getString("coupon_data"), new TypeToken<List<CouponBean>>(){}.getType());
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
