/*
 * Requests "/app/act/coupon" with empty parameters, passing the caller's model class to
 * ApiClient.request.
 */
package coupon;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;

public class CouponApi<T> {
    public ApiResponse<T> loadCoupon(Class<T> modelClass) {
        return ApiClient.request("/app/act/coupon", new HashMap<>(), modelClass);
    }
}
