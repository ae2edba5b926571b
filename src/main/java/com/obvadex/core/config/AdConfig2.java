package com.obvadex.core.config;

import android.os.Handler;
import android.os.Looper;

/**
 * Settings shared by the ad module's loaders: server addresses, the device uuid, default ad sizes
 * and timeouts.
 */
public class AdConfig2 {

    private static final AdConfig2 INSTANCE = new AdConfig2();

    public static AdConfig2 getInstance() {
        return INSTANCE;
    }

    public boolean debug;
    /** The device's uuid, sent with every request; filled on first use. */
    public String uuid;
    public String baseUrl = "https://ad.example";
    /** Returns the waterfall (NewAdInfo) of an ad position. */
    public String adPath = "/ad/list";
    /** Takes ad events (request, fill, show, click, close, reward, error). */
    public String reportPath = "/ad/report";
    /** Returns direct template ads of an ad position. */
    public String zkAdPath = "/ad/zk/template";
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Requested template size of video ads, in dp. */
    public float expressWidth = 500;
    public float expressHeight = 500;
    /** Share of the screen width an interstitial takes, in tenths. */
    public int expressWidthRatio = 9;
    public int splashTimeout = 3500;
    public boolean supportDeepLink = true;
    /** The ad position whose reward video last rewarded the user. */
    public String adPosition;
}
