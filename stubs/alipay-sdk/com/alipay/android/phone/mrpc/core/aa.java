// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.android.phone.mrpc.core;

/**
 * Options for the RPC service proxies: the app key they are sent with.
 */
public class aa {

    private String appKey;

    public void a(String appKey) {
        this.appKey = appKey;
    }
}
