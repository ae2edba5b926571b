// Stand-in for the Pangle (Chuanshanjia) ad SDK's entry point TTAdSdk (com.bytedance.sdk.openadsdk),
// which is not on the class path. It loads no real ad: initialising succeeds, and every load
// answers onError with no ad (20001), asynchronously on the main thread as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Initialises the ad SDK and hands out its manager.
 */
public class TTAdSdk {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface InitCallback {

        void success();

        void fail(int code, String msg);
    }

    /**
     * Initialises the SDK with config's app id; an empty app id fails.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(config.getAppId())) {
                callback.fail(4000, "app id is empty");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return context -> new NoFillAdNative();
    }

    /** Answers every load with no ad. */
    private static class NoFillAdNative implements TTAdNative {

        private static void noAd(TTAdNative.NativeExpressAdListener l) {
            MAIN.post(() -> l.onError(NO_AD, "no ad: the stand-in SDK serves none"));
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad: the stand-in SDK serves none"));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad: the stand-in SDK serves none"));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad: the stand-in SDK serves none"));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noAd(listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noAd(listener);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noAd(listener);
        }
    }
}
