package com.yj.zbsdk.core.http.callback;

/**
 * An answer of the server: its HTTP code and its body, read as T when the code is a success and as
 * E otherwise.
 */
public class JsonResponse<T, E> {

    private final int code;
    private final T body;
    private final E errorBody;

    public JsonResponse(int code, T body, E errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The body of a successful answer, else null. */
    public T body() {
        return body;
    }

    public T getBody() {
        return body;
    }

    /** The body of a failed answer, else null. */
    public E errorBody() {
        return errorBody;
    }
}
