/*
 * Fetches gold race history from "/app/act/goldRaceHistory" with no parameters and keeps the
 * parsed result in history.
 */
package com.obrevel.gold_race;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;

public class GoldRaceHistoryLoader {
    public GoldRaceHistoryModelBean history;
    public GoldRaceHistoryLoader(){

    }

    public ApiResponse loadHistory() {
        ApiResponse response = ApiClient.request("/app/act/goldRaceHistory", new HashMap<>(), GoldRaceHistoryModelBean.class);
        // On failure history keeps its previous value, which is null before any success.
        if (response.isSuccess()) {
            history = (GoldRaceHistoryModelBean) response.getParsedData();
        }
        return response;
    }
}
