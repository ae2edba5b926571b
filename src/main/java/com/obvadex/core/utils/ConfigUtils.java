package com.obvadex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * Parses the ad server's waterfall and keeps the last good one, with the ad it was for, as a
 * fallback for when the server cannot answer.
 */
public class ConfigUtils {

    private static final String PREFS = "obvadex_ad_config";

    /** The waterfall in json, or null when it is not one. */
    public static NewAdInfo parseAdInfo(String json) {
        try {
            return new Gson().fromJson(json, NewAdInfo.class);
        } catch (RuntimeException e) {
            AdLog.log(true, "parseAdInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * Stores a waterfall that loaded, with the ids, size and extra of the ad it was for.
     */
    public static void cacheAdInfo(Context context, ObvaDexAD ad, String json) {
        prefs(context).edit()
                .putString("obvaDexBannerNewAdInfo", json)
                .putString("obvaDexBannerPositionId", ad.getPositionid())
                .putString("obvaDexBannerAppId", ad.getAppid())
                .putFloat("ObvaDexInterstitialHeight", ad.getExpressViewHeight())
                .putFloat("ObvaDexInterstitialWidth", ad.getExpressViewWidth())
                .putString("obvaDexBannerExtraData", ad.getExtendExtra())
                .apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
