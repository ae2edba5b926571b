package letter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request sent as a letter body: subclasses name the service call and its API version.
 */
public abstract class BaseRequest {

    public abstract JSONObject buildRequestJson() throws JSONException;

    public abstract String getApiVersion();

    /**
     * The body for calling method of the given service type.
     */
    public JSONObject buildJson(String type, String method) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("method", method);
        return json;
    }
}
