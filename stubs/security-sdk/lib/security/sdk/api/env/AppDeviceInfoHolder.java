// Stand-in for the holder of an ad network's security SDK's device facts, which no registry
// serves. It holds one empty AppDeviceInfo.
package lib.security.sdk.api.env;

public class AppDeviceInfoHolder {

    private static final AppDeviceInfo INFO = new AppDeviceInfo();

    public static AppDeviceInfo get() {
        return INFO;
    }
}
