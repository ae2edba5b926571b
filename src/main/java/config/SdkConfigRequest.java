/*
 * Asks the server for SDK configuration by passing "sdkConfig" and "obtain" to the inherited
 * buildJson, and reports API version 5.0.0.
 */
package config;

import letter.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigRequest extends BaseRequest {
    @Override
    public JSONObject buildRequestJson() throws JSONException {
        return buildJson("sdkConfig", "obtain");
    }

    @Override
    public String getApiVersion() {
        return "5.0.0";
    }
}
