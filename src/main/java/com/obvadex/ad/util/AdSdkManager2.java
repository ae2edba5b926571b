/*
 * Holds an eagerly created singleton that initialises the Kuaishou SDK and records the outcome.
 */
package com.obvadex.ad.util;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.obvadex.core.utils.AdLog;

/**
 * Initialises the Kuaishou SDK once.
 */
public class AdSdkManager2 {

    private static final AdSdkManager2 INSTANCE = new AdSdkManager2();

    /**
     * false until an init call succeeds; it takes the result of the latest call.
     */
    public boolean isInit;

    public static AdSdkManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        // The application context is passed so the SDK holds no Activity.
        isInit = KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).build());
        AdLog.log(true, "快手初始化:" + isInit);
    }
}
