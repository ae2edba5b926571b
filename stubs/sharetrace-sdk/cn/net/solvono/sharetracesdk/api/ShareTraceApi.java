// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.api;

import java.util.Map;

import cn.net.solvono.sharetracesdk.callback.ShareCallback;

public class ShareTraceApi {

    /** Sends nothing: the callback hears at once that no answer came. */
    public static void request(String url, Map params, ShareCallback callback, String body) {
        callback.onResult(null);
    }

    /** Returns the value as it is. */
    public static String encode(String value) {
        return value;
    }
}
