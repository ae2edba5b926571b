// Stand-in for the ADSuyi ad SDK's entry point ADSuyiSdk (cn.admobiletop.adsuyi), which is not on
// the class path. Initialising answers on the main thread; no ad is ever served (see ADSuyiNativeAd).
package cn.admobiletop.adsuyi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;
import cn.admobiletop.adsuyi.listener.ADSuyiInitListener;

/**
 * Initialises the ad SDK.
 */
public class ADSuyiSdk {

    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();
    private static boolean personalizedAdEnabled;

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises the SDK. Without the user's agreement to the privacy policy it fails.
     */
    public void init(Context context, ADSuyiInitConfig config, ADSuyiInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.isAgreePrivacyStrategy()) {
                listener.onSuccess();
            } else {
                listener.onFailed("privacy strategy not agreed");
            }
        });
    }

    /** Whether ads may be personalised for the user. */
    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }
}
