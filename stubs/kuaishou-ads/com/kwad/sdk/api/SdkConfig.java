// Stand-in for the Kuaishou ad SDK's SdkConfig (com.kwad.sdk.api), which is not on the class path.
package com.kwad.sdk.api;

/**
 * Settings the SDK is initialised with.
 */
public class SdkConfig {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
