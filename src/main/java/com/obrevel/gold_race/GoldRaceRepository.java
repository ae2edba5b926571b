/*
 * Wraps the two gold race API calls. A successful fetch stores its parsed result in model, and a
 * failed fetch leaves model as it was.
 */
package com.obrevel.gold_race;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

public class GoldRaceRepository {
    public GoldRaceModelBean model;

    public GoldRaceRepository() {

    }

    public ApiResponse fetchGoldRace() {
        ApiResponse response = ApiClient.request("/app/act/goldRace",new HashMap<>(),GoldRaceModelBean.class);
        if(response.isSuccess()){
            model = (GoldRaceModelBean) response.getParsedData();
        }
        return response;
    }
    /**
     * The id goes into a CommonParams object, whose string form is sent as the single "param"
     * field; the response body is parsed as a plain Object.
     */
    public ApiResponse engageGoldRace(String period_id){
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id",period_id);
        params.put("param",commonParams.toString());
        return ApiClient.request("/app/act/goldRaceEngage",params,Object.class);
    }
}
