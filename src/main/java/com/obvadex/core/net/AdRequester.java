/*
 * Sends one JSON POST per call through a single shared OkHttp client with 5-second connect and
 * read timeouts. Each outcome becomes one call on the optional callback: onSuccess with the body
 * text for a 2xx status, onError with ERROR_HTTP and the status for any other status, and onError
 * with ERROR_NETWORK and 0 when the request cannot be built, sent or read. With a null callback
 * the request is still sent and its response is still read and closed.
 */
package com.obvadex.core.net;

import com.obvadex.admediation.interfaces.DnServerNewCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts json to the ad server. Answers arrive on OkHttp's thread.
 */
public class AdRequester {

    /** No response: the request could not be made or sent. */
    public static final int ERROR_NETWORK = -1;
    /** The server answered with an HTTP error status. */
    public static final int ERROR_HTTP = -2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call, so its connection pool and threads are reused across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * Posts params to url with requestId in the X-Request-Id header. callback may be null for
     * reports whose answer nobody needs.
     */
    public static void request(String url, String params, String requestId, final DnServerNewCallBack callback) {
        Request request;
        // Builder.url rejects a malformed or non-http(s) url with IllegalArgumentException, which
        // is reported as a network error with status 0. A null requestId becomes an empty header
        // because OkHttp takes no null header value.
        try {
            request = new Request.Builder()
                    .url(url)
                    .header("X-Request-Id", requestId == null ? "" : requestId)
                    .post(RequestBody.create(JSON, params))
                    .build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onError(e.getMessage(), ERROR_NETWORK, 0);
            }
            return;
        }
        // enqueue returns at once, and the answer comes later on an OkHttp thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(String.valueOf(e.getMessage()), ERROR_NETWORK, 0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String text;
                // string() reads the whole body. The finally closes the response on both the
                // success and the read-failure paths, releasing the connection before any callback
                // runs.
                try {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(String.valueOf(e.getMessage()), ERROR_NETWORK, 0);
                    }
                    return;
                } finally {
                    response.close();
                }
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(text);
                } else {
                    // A non-2xx answer passes its body as the message; for example, a 500 reply
                    // gives onError(text, -2, 500).
                    callback.onError(text, ERROR_HTTP, response.code());
                }
            }
        });
    }
}
