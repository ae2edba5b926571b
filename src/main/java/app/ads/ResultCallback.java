/*
 * Callback for an operation that reports a string result on success, or a failure with or without
 * a message. The type parameter T appears in no method.
 */
package app.ads;

public interface ResultCallback<T> {

    void onSuccess(String result);

    void onFailure();

    void onFailure(String errorMsg);
}
