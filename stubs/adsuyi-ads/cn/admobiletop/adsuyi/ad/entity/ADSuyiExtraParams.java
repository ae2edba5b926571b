// Stand-in for the ADSuyi ad SDK's ADSuyiExtraParams (cn.admobiletop.adsuyi), which is not on the
// class path.
package cn.admobiletop.adsuyi.ad.entity;

/**
 * Extra settings of an ad request: sizes and muting.
 */
public class ADSuyiExtraParams {

    private ADSuyiAdSize adSize;
    private ADSuyiAdSize nativeAdMediaViewSize;
    private boolean nativeAdPlayWithMute;

    public static class Builder {
        private final ADSuyiExtraParams params = new ADSuyiExtraParams();

        public Builder adSize(ADSuyiAdSize size) {
            params.adSize = size;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
            params.nativeAdMediaViewSize = size;
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean mute) {
            params.nativeAdPlayWithMute = mute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return params;
        }
    }
}
