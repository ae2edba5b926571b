// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk), which
// is not on the class path.
package com.bytedance.sdk.openadsdk;

/**
 * Settings the SDK is initialised with.
 */
public class TTAdConfig {

    private String appId;
    private int[] directDownloadNetworkType = new int[0];

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /** Networks on which an ad's app download starts without asking the user first. */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
