package app.download;

import config.EnvConfig;

public class ApiUrl {
    /** System property that points the gateway at another server, e.g. a local one. */
    public static final String GATEWAY_PROPERTY = "mzq.gateway";

    public static String resolveUrl(String url) {
        if (AppUtils2.isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return System.getProperty(GATEWAY_PROPERTY, EnvConfig.environment == 2 ? "https://sdkgatewaytest.example" : "https://sdkgateway.example") + url;
    }


}
