// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (com.kwad.sdk.api), which is not on the class
// path.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * A loaded reward video, played full screen by the SDK.
 */
public interface KsRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** config may be null for the SDK's defaults. */
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {

        void onAdClicked();

        /** The ad page closed. */
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        /** The user has earned the reward. */
        void onRewardVerify();
    }
}
