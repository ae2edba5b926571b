/*
 * Callback contract for an action's lifecycle: prepare, click, success with JSON or an object,
 * failure, close and finally.
 */
package analytics;

import org.json.JSONObject;

public interface ActionCallback {
    void onClose();

    void onClose(JSONObject result);

    void onPrepare();

    void onFail(String message);

    void onSuccess(JSONObject data);

    void onSuccessObject(Object data);

    void onClick();

    void onFinally();

}
