package com.yj.zbsdk.core.http;

import com.yj.zbsdk.core.http.download.DownloadTask;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client. get and getRequestParams start a GET; post, request, params and newRequest
 * start a POST of a form (or of the body given). Requests can carry a tag, and cancel(tag) stops the
 * requests under it.
 */
public class Http {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient client() {
        return client;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest getRequestParams(String url) {
        return get(url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    public static HttpRequest request(String url) {
        return post(url);
    }

    public static HttpRequest params(String url) {
        return post(url);
    }

    public static HttpRequest newRequest(String url) {
        return post(url);
    }

    /** Sends a GET whose answer nobody waits for, e.g. to count a click. */
    public static void report(String url) {
        get(url).execute(null);
    }

    /** Stops every queued or running request under tag. */
    public static void cancel(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** File downloads. */
    public static class Download {

        public static DownloadTask get(String url) {
            return new DownloadTask(url);
        }
    }
}
