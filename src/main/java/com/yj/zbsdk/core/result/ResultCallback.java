package com.yj.zbsdk.core.result;

/**
 * Receives the results a screen hands on through BaseActivity.addListener. A receiver overrides
 * onResult, or onEvent, which onResult passes the result to.
 */
public interface ResultCallback<T> {

    default void onResult(T result) {
        onEvent(result);
    }

    default void onEvent(T result) {
    }
}
