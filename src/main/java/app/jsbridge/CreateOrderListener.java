package app.jsbridge;

import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;

/**
 * Told of a membership order once it is created, to pay for it.
 */
public interface CreateOrderListener {

    void onCreateOrder(Zb_CreateOrderData data);

    default void onOrderCreated(Zb_CreateOrderData data) {
        onCreateOrder(data);
    }
}
