/*
 * Callback for a result: success with a message, an error with its exception, or a status number
 * with message and key.
 */
package app.download;

public interface ResultListener {
    void onSuccess(String msg);

    void onError(Exception e, String msg);

    void onStatus(int num, String msg, String key);
}
