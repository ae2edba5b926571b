// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk),
// which is not on the class path.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded reward video ad.
 */
public interface TTRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
