package app.pager;

import com.obrevel.model.IncomeHomeBean;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

/**
 * IncomeHomeModel 收入首页 数据请求层
 */
public class IncomeHomeRepository {

    public IncomeHomeBean data;

    /**
     * data is replaced only on success, and a failed call keeps the previous value.
     */
    public ApiResponse<IncomeHomeBean> loadIncomeHome() {
        Map<String, String> params = new HashMap<>();
        ApiResponse<IncomeHomeBean> response =
                ApiClient.request("/app/income/homeV2", params, IncomeHomeBean.class);
        if (response.isSuccess()) {
            data = response.getParsedData();
        }
        return response;
    }

    /**
     * If no load has succeeded yet, data is null and this throws NullPointerException.
     */
    public void saveBalance() {
        UserInfo.saveBalance(data.balance);
    }
}
