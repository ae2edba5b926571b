// Stand-in for the Kuaishou ad SDK's KsLoadManager (com.kwad.sdk.api), which is not on the class
// path.
package com.kwad.sdk.api;

import java.util.List;

/**
 * Loads ads of each kind for a KsScene.
 */
public interface KsLoadManager {

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    interface FeedAdListener {

        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface SplashScreenAdListener {

        void onError(int code, String msg);

        /** How many ads the request filled. */
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface RewardVideoAdListener {

        void onError(int code, String msg);

        /** How many ads the request filled. */
        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
