// Stand-in for the device facts of an ad network's security SDK, which no registry serves. The
// SDK is never set up here, so it knows no app key and no device id.
package lib.security.sdk.api.env;

public class AppDeviceInfo {

    public String getAppKey() {
        return "";
    }

    public String getDeviceID() {
        return "";
    }
}
