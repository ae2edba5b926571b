// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.android.phone.mrpc.core;

/**
 * Makes proxies for RPC service interfaces.
 */
public interface w_2 {

    <T> T a(Class<T> service, aa option);
}
