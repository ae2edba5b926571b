/*
 * Runnable that, when run, makes one ShareTraceApi.request call with the stored URL, params and
 * callback, passing an empty string as the last argument.
 */
package cn.net.solvono.sharetracesdk.callback;

import cn.net.solvono.sharetracesdk.api.ShareTraceApi;

import java.util.Map;

public class RequestTask implements Runnable {
    public final String url;
    public final Map params;
    public final ShareCallback callback;

    public RequestTask(String url, Map params, ShareCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ShareTraceApi.request(url, params, callback, "");
    }
}
