/*
 * Builds the landing URL for an ad page by appending identifying query parameters and an encrypted
 * signature to a base URL.
 */
package promo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;

import java.net.URLEncoder;

import app.ads.SdkConstants;
import app.toast.DeviceIdUtils;
import app.toast.Logger;
import app.toast.PrefUtils;
import app.crypto.AesCrypto;

public class AdUrlBuilder {

    public static String baseUrl;

    static {
        AdUrlBuilder.baseUrl = "http://cpah5.example/#/aso";
    }

    public AdUrlBuilder() {
        super();
    }

    /**
     * context must be an Activity, because it is cast to Activity for the device id lookup. The
     * override is stored in the static field, so it persists for later calls even if the
     * preference is cleared.
     */
    public static String buildUrl(Context context) {
        // a stored base URL overrides the default one
        String url = PrefUtils.getString(context, SdkConstants.configPrefName, "cpah5_url", "");
        if(!TextUtils.isEmpty(url)) {
            AdUrlBuilder.baseUrl = url;
        }
        String appId = AdManager.getInstance(context).getValue(SdkConstants.appIdKey);
        String userId = AdManager.getInstance(context).getValue(SdkConstants.userIdKey);
        // The signed string includes the current time in milliseconds, so the encrypted sign
        // changes from call to call; spaces are removed from the model name.
        String entry = "cid=" + appId + "&cuid=" + userId + "&deviceid=" + DeviceIdUtils.getDeviceId(((Activity)context)) + "&osversion=" + Build.VERSION.RELEASE + "&phonemodel=" + Build.MODEL.replaceAll(" ", "") + "&time=" + System.currentTimeMillis();
        String sign = URLEncoder.encode(AesCrypto.encrypt(entry));
        String token = PrefUtils.getString(context, SdkConstants.configPrefName, "token", "");
        url = (((("" + AdUrlBuilder.baseUrl + "&sign=" + sign) + "&token=" + token) + "&cid=" + appId) + "&imei=" + DeviceIdUtils.getDeviceId(((Activity)context))) + "&cuid=" + userId + "&versionCode=" + AdManager.sdkVersion + "&sdkversion=" + AdManager.sdkVersion;
        // Only the base URL is logged, not the signed URL.
        Logger.debug("adurl", "url:" + AdUrlBuilder.baseUrl);
        return url;
    }
}
