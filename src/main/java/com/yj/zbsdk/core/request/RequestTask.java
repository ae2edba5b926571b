/*
 * Runs one SDK request: interceptors first add to the parameters, then an HttpRequest tagged with
 * the key is built and sent, and the task stays listed in RequestCanceller until onEnd. A
 * successful answer the converter can read goes to the callback and is kept as the last good body
 * for the key. Any other outcome falls back to that kept body, marked from the cache with FAILURE
 * status; only when none is kept or it cannot be read does the callback get null data and result.
 */
package com.yj.zbsdk.core.request;

import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.HttpRequest;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the SDK under a key, whose result is an R: its parameters pass the interceptors, it is sent, and the
 * converter reads the answer for the callback. When it fails, the last good answer under the same
 * key (if any) is handed over instead, marked as from the cache.
 */
public class RequestTask<R> {

    /**
     * Shared by all tasks across threads, so every read and write holds its lock; it keeps the raw
     * body, which is parsed again on each fallback.
     */
    private static final Map<String, String> lastGood = new HashMap<>();

    private final String key;
    private final RequestParams params;
    private final List<RequestInterceptor> interceptors;
    private final RequestConverter<Object, R> converter;
    private final RequestCallback<Object, R> callback;

    @SuppressWarnings("unchecked")
    RequestTask(Builder<?, R> builder) {
        key = builder.key;
        params = builder.params;
        interceptors = builder.interceptors;
        // Converter and callback come from one builder, so data travels as Object from parse to
        // convert and to the callback.
        converter = (RequestConverter<Object, R>) builder.converter;
        callback = (RequestCallback<Object, R>) builder.callback;
    }

    public String getKey() {
        return key;
    }

    public RequestParams getParams() {
        return params;
    }

    public void execute() {
        // Interceptors run in the order added and change params in place, so getParams shows what
        // was sent.
        for (RequestInterceptor interceptor : interceptors) {
            interceptor.intercept(params);
        }
        // Any method other than exactly "POST" is sent as GET, "post" in lower case included.
        HttpRequest request = "POST".equals(params.method) ? Http.post(params.url) : Http.get(params.url);
        // The key as tag is what RequestCanceller.cancel hands to Http.cancel.
        request.tag(key);
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, Object> param : params.params.entrySet()) {
            request.param(param.getKey(), param.getValue());
        }
        RequestCanceller.add(this);
        request.execute(new JsonCallback<String>() {
            @Override
            public void onResponse(JsonResponse<String, String> response) {
                // The body is kept only after deliver could read it; a 2xx body the converter
                // rejects counts as a failure and falls back to the cache.
                if (response.isSuccessful() && deliver(response.body(), false)) {
                    synchronized (lastGood) {
                        lastGood.put(key, response.body());
                    }
                } else {
                    fail();
                }
            }

            @Override
            public void onError(Exception e) {
                fail();
            }

            @Override
            public void onEnd() {
                // onEnd follows both a response and an error, so the task leaves the running list
                // either way.
                RequestCanceller.remove(RequestTask.this);
            }
        });
    }

    private void fail() {
        String cached;
        synchronized (lastGood) {
            cached = lastGood.get(key);
        }
        // A kept body that no longer parses counts as no cache.
        if (cached == null || !deliver(cached, true)) {
            if (callback != null) callback.onCompleted(this, null, null, RequestStatus.FAILURE, false, false);
        }
    }

    /** Reads body and hands it over; false when it cannot be read. */
    private boolean deliver(String body, boolean fromCache) {
        Object data;
        R result;
        try {
            data = converter.parse(body);
            result = converter.convert(data);
        } catch (Exception e) {
            return false;
        }
        // The callback runs outside the try, so its exceptions are not turned into false. A fresh
        // read gives SUCCESS and success true; a cached one gives FAILURE, fromCache true and
        // success false.
        if (callback != null) {
            callback.onCompleted(this, data, result, fromCache ? RequestStatus.FAILURE : RequestStatus.SUCCESS,
                    fromCache, !fromCache);
        }
        return true;
    }

    /** Builds a request task; the converter given decides the types of data and result. */
    public static class Builder<D, R> {

        private final String key;
        private final RequestParams params;
        private final List<RequestInterceptor> interceptors = new ArrayList<>();
        private RequestConverter<D, R> converter;
        private RequestCallback<D, R> callback;

        @SuppressWarnings("unchecked")
        Builder(String key, String url) {
            this.key = key;
            params = new RequestParams(url, "GET");
            // The default converter passes the body through unchanged, matching the
            // Builder<String, String> that RequestCanceller.request returns.
            converter = (RequestConverter<D, R>) new RequestConverter<String, String>() {
                @Override
                public String parse(String body) {
                    return body;
                }

                @Override
                public String convert(String data) {
                    return data;
                }
            };
        }

        public Builder<D, R> method(String method) {
            params.method = method;
            return this;
        }

        /**
         * A later value under the same name replaces the earlier one; interceptors run after, so
         * their entries such as system_info win.
         */
        public Builder<D, R> param(String name, Object value) {
            params.params.put(name, value);
            return this;
        }

        public Builder<D, R> addInterceptor(RequestInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <D2, R2> Builder<D2, R2> transform(RequestConverter<D2, R2> converter) {
            // Returns this same builder retyped, not a copy, so method, params and interceptors
            // set before carry over; a callback set before keeps the old type parameters.
            Builder<D2, R2> builder = (Builder<D2, R2>) this;
            builder.converter = converter;
            return builder;
        }

        public <D2, R2> Builder<D2, R2> setConverter(RequestConverter<D2, R2> converter) {
            return transform(converter);
        }

        public Builder<D, R> callback(RequestCallback<D, R> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<D, R> setCallback(RequestCallback<D, R> callback) {
            return callback(callback);
        }

        public RequestTask<R> build() {
            return new RequestTask<>(this);
        }
    }
}
