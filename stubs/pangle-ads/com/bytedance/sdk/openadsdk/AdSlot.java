// Stand-in for the Pangle (Chuanshanjia) ad SDK's AdSlot (com.bytedance.sdk.openadsdk), which is
// not on the class path.
package com.bytedance.sdk.openadsdk;

/**
 * What an ad request asks for: the code (position) id, sizes, count and reward details.
 */
public class AdSlot {

    /**
     * Nothing in this stub reads these fields back, and its loaders in TTAdSdk ignore the slot and
     * answer every request with no ad, whereas the SDK builds its ad request from them.
     */
    private String codeId;
    private boolean supportDeepLink;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;
    private int orientation;
    private String rewardName;
    private int rewardAmount;
    private String userId;
    private String mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
