/*
 * Wraps the two lottery endpoints, each sent with empty parameters through ApiClient.request. Only
 * fetchHome caches its parsed result, and a failed response leaves the previous homeData in place.
 */
package com.obrevel.withdraw_lottery;

import java.util.HashMap;

import analytics.ApiResponse;
import analytics.ApiClient;

public class WithdrawLotteryApi {

  /**
   * Null until the first successful fetchHome.
   */
  public WithdrawLotteryModelBean homeData;

  public ApiResponse fetchHome() {
    HashMap<String, Object> params = new HashMap<>();
    String url = "/app/user/withdrawLotteryHome";
    ApiResponse response = ApiClient
        .request(url, params, WithdrawLotteryModelBean.class);
    if (response.isSuccess()) {
      this.homeData = (WithdrawLotteryModelBean) response.getParsedData();
    }
    return response;
  }

  public ApiResponse drawLottery() {
    HashMap<String, Object> params = new HashMap<>();
    String url = "/app/user/withdrawLottery";
    ApiResponse response = ApiClient
        .request(url, params, WithdrawLotteryResultBean.class);

    return response;

  }

}
