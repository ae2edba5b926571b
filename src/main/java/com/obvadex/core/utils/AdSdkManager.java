package com.obvadex.core.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;

/**
 * Initialises the Chuanshanjia SDK for an app id and hands out its ad manager.
 */
public class AdSdkManager {

    /**
     * Initialises the SDK with appId; callback answers on the main thread.
     *
     * @param downloadTip true to ask the user before any app download an ad starts; false lets
     *                    downloads start at once on Wi-Fi and 4G
     */
    public static void init(Context context, String appId, boolean downloadTip, final DnCsjInitCallBack callback) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId);
        if (downloadTip) {
            builder.directDownloadNetworkType();
        } else {
            builder.directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G);
        }
        TTAdSdk.init(context.getApplicationContext(), builder.build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AppInfo.setAppId(appId);
                callback.initSuccesss();
            }

            @Override
            public void fail(int code, String msg) {
                callback.initFail(code + " " + msg);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
