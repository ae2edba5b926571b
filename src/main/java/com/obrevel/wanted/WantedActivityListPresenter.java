/*
 * Fetches the bounty list into a model and reports whether any of the user's own tasks is waiting
 * to be re-uploaded. loadList must succeed before hasReuploadTask is called, because the scan
 * reads model, which stays null until a successful response is parsed. A failed response leaves
 * the previous model in place.
 */
package com.obrevel.wanted;

import analytics.ApiClient;
import analytics.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantedActivityListPresenter {
    public WantedActivityListModelBean model;

    public boolean hasReuploadTask() {
        List<WantedTaskBean> list = model.my_task_list;
        if (list != null) {
            for (WantedTaskBean wantedTaskBean : list) {
                if (wantedTaskBean.isReuploadStatus()) {
                    return true;
                }
            }
        }
        return false;
    }
    public ApiResponse loadList(){
        Map params = new HashMap();
        ApiResponse response = ApiClient.request("/app/bounty/list", params, WantedActivityListModelBean.class);
        if(response.isSuccess()){
            model = (WantedActivityListModelBean) response.getParsedData();
        }
        return response;

    }
}
