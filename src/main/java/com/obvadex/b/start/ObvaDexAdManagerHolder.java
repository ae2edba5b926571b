package com.obvadex.b.start;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.base.AdLoaderBase;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.net.AdRequester;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.ConfigUtils;
import com.obvadex.core.utils.DeviceInfoUtil;
import com.obvadex.core.utils.RequestIdUtils;
import com.obvadex.rewardvideo.ad.BaseRewardAd;
import com.obvadex.rewardvideo.ad.RewardVideoAdLoader;
import com.obvadex.splash.BaseAdLoader;
import com.obvadex.splash.SplashPreloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the ad module: hands out the loader the app asks for splash, reward video and
 * native ads with.
 */
public class ObvaDexAdManagerHolder {

    /** ad_from of the Chuanshanjia entries, the only platform with splash and reward loaders. */
    private static final int AD_FROM_CSJ = 3;
    /** The waterfall held no entry that could load. */
    private static final int NO_AD = 40004;

    private static final ObvaDexAdManagerHolder INSTANCE = new ObvaDexAdManagerHolder();

    public static ObvaDexAdManagerHolder get() {
        return INSTANCE;
    }

    public ObvaDexAdNative createObvaDexAdNative() {
        return new AdNative();
    }

    /** Starts the loader of the waterfall's entry index; false when no loader serves its platform. */
    private interface EntryLoader {
        boolean load(List<NewAdInfo.DataBean> list, int index, String requestId, DnPreloadAdCallBack callBack);
    }

    /** Hears that no entry of a waterfall loaded. */
    private interface Failure {
        void onFail(int code, String error);
    }

    /**
     * Asks the ad server for a position's waterfall and tries its entries in order, each through
     * its platform's loader, until one loads.
     */
    private static class AdNative extends AdLoaderBase implements ObvaDexAdNative {

        @Override
        public void onCreateAdSplash(Activity activity, ObvaDexAD ad, SplashListener listener) {
            runWaterfall(activity, ad, BaseAdLoader.AD_TYPE, (list, index, requestId, callBack) -> {
                if (list.get(index).getAd_from() != AD_FROM_CSJ) {
                    return false;
                }
                new SplashPreloader(activity, ad, listener, list, index, requestId).preloadAd(callBack);
                return true;
            }, (code, error) -> listener.onNoAD(error));
        }

        @Override
        public void onCreateRewardAd(Activity activity, ObvaDexAD ad, RewardVideoAdListener listener) {
            runWaterfall(activity, ad, BaseRewardAd.AD_TYPE, (list, index, requestId, callBack) -> {
                if (list.get(index).getAd_from() != AD_FROM_CSJ) {
                    return false;
                }
                new RewardVideoAdLoader(activity, ad, listener, list, index, requestId).preload(callBack);
                return true;
            }, listener::onError);
        }

        /** The module has no loader of self-rendered ads, so none can be served. */
        @Override
        public void onCreateAdInformation(Activity activity, ObvaDexAD ad, ObvaDexNativesListener listener) {
            listener.OnFailed("no loader of self-rendered ads");
        }

        /** Fetches ad's waterfall and starts its first entry on the main thread. */
        private void runWaterfall(Activity activity, ObvaDexAD ad, int adType, EntryLoader loader, Failure failure) {
            AdConfig2 config = AdConfig2.getInstance();
            if (TextUtils.isEmpty(config.uuid)) {
                config.uuid = DeviceInfoUtil.getUuid(activity);
            }
            String requestId = RequestIdUtils.generate(activity);
            String params = buildParams(activity, (int) ad.getExpressViewWidth(), (int) ad.getExpressViewHeight(), ad,
                    1, adType);
            reportAd(activity, "radfac", ad, null, "", "", requestId, "", adType);
            AdRequester.request(config.baseUrl + config.adPath, params, requestId, new DnServerNewCallBack() {
                @Override
                public void onSuccess(String body) {
                    NewAdInfo info = ConfigUtils.parseAdInfo(body);
                    List<NewAdInfo.DataBean> list = info == null || info.getData() == null
                            ? new ArrayList<>() : info.getData();
                    reportAd(activity, list.isEmpty() ? "radfe" : "radfs", ad, null, "", "", requestId, "", adType);
                    // A failure "before" the first entry makes the waterfall start at entry 0.
                    Waterfall waterfall = new Waterfall(list, requestId, loader, failure);
                    config.mainHandler.post(() -> waterfall.onError(-1, NO_AD, "no ad for " + ad.getPositionid()));
                }

                @Override
                public void onError(String error, int errorCode, int httpCode) {
                    reportAd(activity, "radfe", ad, null, "" + errorCode, error, requestId, "", adType);
                    config.mainHandler.post(() -> failure.onFail(httpCode != 0 ? httpCode : errorCode, error));
                }
            });
        }
    }

    /** One waterfall's run: an entry that fails hands on to the next entry a loader serves. */
    private static class Waterfall implements DnPreloadAdCallBack {
        private final List<NewAdInfo.DataBean> list;
        private final String requestId;
        private final EntryLoader loader;
        private final Failure failure;

        Waterfall(List<NewAdInfo.DataBean> list, String requestId, EntryLoader loader, Failure failure) {
            this.list = list;
            this.requestId = requestId;
            this.loader = loader;
            this.failure = failure;
        }

        @Override
        public void onError(int position, int code, String error) {
            for (int i = position + 1; i < list.size(); i++) {
                if (loader.load(list, i, requestId, this)) {
                    return;
                }
            }
            failure.onFail(code, error);
        }

        @Override
        public void onSuccess(int adFrom) {
            AdLog.log(true, "waterfall loaded ad_from " + adFrom);
        }
    }
}
