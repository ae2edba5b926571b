/*
 * Builds and sends one HTTP call with OkHttp. The setters store headers, params, an optional body
 * and a tag, and each returns this for chaining. execute turns them into an OkHttp Request: params
 * go in the query for GET, and for any other method in a form body unless a body was set. onStart
 * runs on the calling thread before the call is queued; the answer is read on OkHttp's thread,
 * then posted to the main thread as a JsonResponse, followed by onFinish.
 */
package com.yj.zbsdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request being built: headers, parameters (in the query of a GET, as a form of a POST) or a
 * body, and a tag. execute (also perform, callback) sends it and hands the answer to the callback
 * on the main thread; a cancelled request calls nothing.
 */
public class HttpRequest {

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    /**
     * Insertion order is kept, and a second value under the same name replaces the first, for
     * headers as for params.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private RequestBody body;
    private Object tag;

    HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest header(String name, String value) {
        // A null value is sent as an empty header; addHeader does the same and does not append a
        // second value.
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        return header(name, value);
    }

    public HttpRequest param(String name, Object value) {
        // Values become text through String.valueOf, so 3 becomes "3"; null becomes empty.
        params.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public HttpRequest stringParam(String name, String value) {
        return param(name, value);
    }

    public HttpRequest add(String name, Object value) {
        return param(name, value);
    }

    public HttpRequest addParam(String name, Object value) {
        return param(name, value);
    }

    /** Sends body instead of the form. */
    public HttpRequest body(RequestBody body) {
        // A GET ignores the body; for other methods, the params are not sent when a body is set.
        this.body = body;
        return this;
    }

    public void perform(JsonCallback<?> callback) {
        execute(callback);
    }

    public void callback(JsonCallback<?> callback) {
        execute(callback);
    }

    @SuppressWarnings("unchecked")
    public void execute(JsonCallback<?> jsonCallback) {
        final JsonCallback<String> callback = (JsonCallback<String>) jsonCallback;
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if ("GET".equals(method)) {
            // HttpUrl.get throws for a URL that is not http or https, before any callback is
            // called.
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                u.addQueryParameter(p.getKey(), p.getValue());
            }
            builder.url(u.build()).get();
        } else {
            RequestBody content = body;
            if (content == null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue());
                }
                content = form.build();
            }
            builder.url(url).post(content);
        }
        // A null callback is allowed: the call is still sent and its answer is dropped.
        if (callback != null) callback.onStart();
        Http.client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A cancelled call gets neither onError nor onFinish, so its onStart has no
                // matching onFinish.
                if (callback == null || call.isCanceled()) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failure while reading the body takes the error path, with onError and then
                    // onFinish.
                    onFailure(call, e);
                    return;
                } finally {
                    // The response is closed whether or not the read worked, before the callback
                    // is looked at.
                    response.close();
                }
                if (callback == null || call.isCanceled()) return;
                // A status outside 200–299 carries the text as the third argument instead of the
                // second: a 404 with body "x" gives (404, null, "x").
                final JsonResponse<String, String> answer = response.isSuccessful()
                        ? new JsonResponse<String, String>(response.code(), text, null)
                        : new JsonResponse<String, String>(response.code(), null, text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(answer);
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
