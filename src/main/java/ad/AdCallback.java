package ad;

import org.json.JSONObject;

/**
 * Result of loading and showing an ad: success with the ad's extra data, or failure with a message.
 */
public interface AdCallback {

    boolean onSuccess(JSONObject extra);

    void onFail(String message);
}
