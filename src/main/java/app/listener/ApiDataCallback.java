package app.listener;

/**
 * Receives the results of the task SDK's requests: the answer's code and body, or the error.
 */
public interface ApiDataCallback {

    void onData(int code, String data);

    void onError(Exception e, String msg);
}
