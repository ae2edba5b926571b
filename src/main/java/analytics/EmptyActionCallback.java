/*
 * No-op implementation of all eight ActionCallback methods, so callers can subclass it and
 * override only the events they handle.
 */
package analytics;

import org.json.JSONObject;

public class EmptyActionCallback implements ActionCallback {
    @Override
    public void onClose() {
    }

    @Override
    public void onClose(JSONObject result) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onSuccess(JSONObject data) {

    }

    @Override
    public void onSuccessObject(Object data) {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onFinally() {

    }
}
