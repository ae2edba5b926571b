// Stand-in for the ADSuyi ad SDK's ADSuyiInitConfig (cn.admobiletop.adsuyi), which is not on the
// class path.
package cn.admobiletop.adsuyi.config;

/**
 * Settings the SDK is initialised with: the app id and what the user allows it to use.
 */
public class ADSuyiInitConfig {

    private String appId;
    private boolean debug;
    private boolean agreePrivacyStrategy;
    private boolean canUseOaid;
    private boolean canUseWifiState;
    private boolean canUseLocation;
    private boolean canUsePhoneState;
    private boolean filterThirdQuestion;
    private String oaidCertPath;

    /**
     * The stub reads back only this setting, and its ADSuyiSdk.init decides success by it alone;
     * the real SDK also needs the app id it is given.
     */
    public boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static class Builder {
        private final ADSuyiInitConfig config = new ADSuyiInitConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            config.agreePrivacyStrategy = agree;
            return this;
        }

        public Builder isCanUseOaid(boolean can) {
            config.canUseOaid = can;
            return this;
        }

        public Builder isCanUseWifiState(boolean can) {
            config.canUseWifiState = can;
            return this;
        }

        public Builder isCanUseLocation(boolean can) {
            config.canUseLocation = can;
            return this;
        }

        public Builder isCanUsePhoneState(boolean can) {
            config.canUsePhoneState = can;
            return this;
        }

        public Builder filterThirdQuestion(boolean filter) {
            config.filterThirdQuestion = filter;
            return this;
        }

        public Builder setOaidCertPath(String path) {
            config.oaidCertPath = path;
            return this;
        }

        public ADSuyiInitConfig build() {
            return config;
        }
    }
}
