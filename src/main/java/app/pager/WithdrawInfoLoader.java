/*
 * Fetches the user's withdrawal info through the exchange endpoint with type "3". It keeps the
 * parsed bean on success and returns the response either way, so a failure leaves withdrawInfo
 * unchanged.
 */
package app.pager;

import com.obrevel.model.WithdrawRecord1CNYModelBean;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class WithdrawInfoLoader {

    public WithdrawRecord1CNYModelBean withdrawInfo;

    public WithdrawInfoLoader() {}

    public ApiResponse fetchWithdrawInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("type", "3");
        ApiResponse response = ApiClient.get("/app/user/exchange/" + UserInfo.getUserId(),
                params, WithdrawRecord1CNYModelBean.class);
        if (response.isSuccess()) {
            withdrawInfo = (WithdrawRecord1CNYModelBean) response.getParsedData();
        }
        return response;
    }
}
