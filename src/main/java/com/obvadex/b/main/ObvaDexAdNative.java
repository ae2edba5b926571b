package com.obvadex.b.main;

import android.app.Activity;

import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;

import java.util.List;

/**
 * The ad module's loader for the app: one method per kind of ad it asks for, and the listeners the
 * app hears each kind through.
 */
public interface ObvaDexAdNative {

    /** Loads a splash ad into ad's container. */
    void onCreateAdSplash(Activity activity, ObvaDexAD ad, SplashListener listener);

    /** Loads a reward video and shows it once it is ready. */
    void onCreateRewardAd(Activity activity, ObvaDexAD ad, RewardVideoAdListener listener);

    /** Loads ad's count of self-rendered ads. */
    void onCreateAdInformation(Activity activity, ObvaDexAD ad, ObvaDexNativesListener listener);

    interface SplashListener {

        /** The splash is loaded and in its container. */
        void onShow();

        void onPresent();

        void onClicked();

        void onADDismissed();

        void onNoAD(String error);

        /** The ad_from code of the platform that serves the splash. */
        void extendExtra(String adFrom);
    }

    interface RewardVideoAdListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onSkippedVideo();

        /** rewardVerify is the platform's own verdict on the reward. */
        void onRewardVerify(boolean rewardVerify);

        void onAdClose();

        void onError(int code, String error);
    }

    /** A reward video that is loaded first and shown on request. */
    interface RewardVideoAdCacheListener extends RewardVideoAdListener {

        void onADLoad();

        void onVideoCached();
    }

    interface FullSreenVideoListener {

        void onFullScreenVideoAdLoad();

        void onFullScreenVideoCached();

        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onSkippedVideo();

        void onAdClose();

        void onError(int code, String error);
    }

    interface ObvadexInterstitialADListener {

        void onAdShow();

        void onAdExposure();

        void onAdClicked();

        void onAdClosed();

        void onAdError(String error);
    }

    interface ObvaDexBannerADListener {

        /** The banner is in its container. */
        void onAdShow();

        void onAdExposure();

        void onAdClicked();

        void onAdClosed();

        void onAdError(String error);
    }

    /** Listener the template (express) ad loaders are made with. */
    interface ObvaDexExpressTemplateListener {
    }

    interface ObvaDexNativesListener {

        void Success(List<ObvaDexAdNativeData> ads);

        void OnFailed(String error);
    }
}
