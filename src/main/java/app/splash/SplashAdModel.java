/*
 * Fetches splash ad data from the server, caches its raw JSON in the default shared preferences
 * under "welcomeADData", and downloads the ad image in advance. loadCachedAd reads that cache back
 * on a later launch. Both methods do network or disk work and leave their results in adBean and
 * adBitmap for the presenter to read on the main thread.
 */
package app.splash;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;

public class SplashAdModel {

    public HomeEntryBean adBean;
    public Bitmap adBitmap;

    /**
     * The raw data is saved even when it parses to null, so an empty answer also replaces the
     * cached ad. Any exception, from parsing or image loading, is swallowed.
     */
    public void fetchSplashAd() {
        Map<String, String> params = new HashMap<>();
        JSONObject jobj = ApiClient.postJson(ApiClient.getBaseUrl() + "/app/ad/splashAD", params);
        if (jobj != null) {
            try {
                String adData = jobj.optString("data");
                Gson gson = new Gson();
                HomeEntryBean entry = gson.fromJson(adData, HomeEntryBean.class);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                preferences.edit().putString("welcomeADData", adData).apply();
                if (entry != null) {
                    String imageUrl = ImageLoader.getPrefixedUrl(entry.url);
                    // Downloads only when no local file named after the prefixed url exists, so an
                    // image already on disk is not fetched again.
                    if (!ImageLoader.isLocalFileExistWithName(ImageLoader.getFileNameFromUrl(imageUrl))) {
                        ImageLoader.getInstance().loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(entry.url),
                                ImageLoader.FULL_HEIGHT,
                                ImageLoader.FULL_HEIGHT,
                                false);
                    }
                }
            } catch (Exception ex) {
                // a broken ad response is ignored
            }
        }

    }

    /**
     * Reads the cache only when a user is logged in and the environment reports isTestEnvironment;
     * otherwise it returns false.
     */
    public boolean loadCachedAd() {
        boolean hasCached = false;
        if (UserInfo.isLogined() && AppEnvironmentHolder.getEnvironment().isTestEnvironment()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
            // A missing key gives null, which Gson turns into a null bean, so the method returns
            // false.
            String adString = preferences.getString("welcomeADData", null);
            Gson gson = new Gson();
            adBean = gson.fromJson(adString, HomeEntryBean.class);
            if (adBean != null) {
                // An ad with an empty url returns true at once and leaves adBitmap as it was,
                // which may be null.
                if (StringUtils.isEmpty(adBean.url)) {
                    return true;
                } else {
                    ImageLoader.getInstance();
                    String url = ImageLoader.getPrefixedUrl(adBean.url);
                    // Looks up the file under the same name the fetch used, so a bitmap is found
                    // only after an earlier fetchSplashAd finished its download.
                    Bitmap bitmap = ImageLoader.getLocalImage(
                            ImageLoader.getFileNameFromUrl(url),
                            ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    if (bitmap != null) {
                        adBitmap = bitmap;
                        hasCached = true;
                    }
                }
            }
        }
        return hasCached;
    }
}
