package app.download;

import config.EnvConfig;

public class ApiUrl {
    public static String resolveUrl(String url) {
        if (AppUtils2.isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return (EnvConfig.environment == 2 ? "http://sdkgatewaytest.example" : "http://sdkgateway.example") + url;
    }


}
