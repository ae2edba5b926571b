// Stand-in for the Kuaishou ad SDK's entry point KsAdSDK (com.kwad.sdk.api), which is not on the
// class path. It loads no real ad: every load answers onError with no ad (40003), asynchronously
// on the main thread as the SDK does.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Initialises the ad SDK and hands out its load manager.
 */
public class KsAdSDK {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 40003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Initialises the SDK; answers whether it could (an app id is needed).
     */
    public static boolean init(Context context, SdkConfig config) {
        return !TextUtils.isEmpty(config.getAppId());
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager() {
            @Override
            public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
                MAIN.post(() -> listener.onError(NO_AD, "no ad: the stand-in SDK serves none"));
            }

            @Override
            public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
                MAIN.post(() -> {
                    listener.onRequestResult(0);
                    listener.onError(NO_AD, "no ad: the stand-in SDK serves none");
                });
            }

            @Override
            public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
                MAIN.post(() -> {
                    listener.onRequestResult(0);
                    listener.onError(NO_AD, "no ad: the stand-in SDK serves none");
                });
            }
        };
    }
}
