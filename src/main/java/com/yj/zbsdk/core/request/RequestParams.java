package com.yj.zbsdk.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where and how a request task goes: its address, method, headers and parameters. Interceptors
 * add to it before it is sent.
 */
public class RequestParams {

    public String url;
    public String method;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
