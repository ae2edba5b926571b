// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * RPC service whose proxies throw on every call, as when the gateway cannot be reached.
 */
public class h_2 implements w_2 {

    public h_2(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, aa option) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                throw new IllegalStateException("RPC gateway not available: " + method.getName());
            }
        }));
    }
}
