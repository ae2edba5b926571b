/*
 * Fetches the bounty category list with no parameters and caches the parsed bean in categoryList
 * only on success. Callers read that cache after checking the returned response.
 */
package com.obrevel.wanted;

import analytics.ApiClient;
import analytics.ApiResponse;

import java.util.HashMap;

public class WantedCategoryLoader {
    public WantedActivityListModelBean categoryList;

    public ApiResponse loadCategories() {
        ApiResponse response = ApiClient.request("/app/bounty/categoryList",new HashMap<String, String>(), WantedActivityListModelBean.class);
        if (response.isSuccess()){
            categoryList=(WantedActivityListModelBean)response.getParsedData();
        }
        return response;
    }

}
