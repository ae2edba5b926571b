package com.ixtator.pub.spo;

import android.content.Context;
import android.view.View;

import com.ixtator.pub.ban.ABanDialog;

/**
 * Shows spot ads: a full-screen banner page in a dialog. preloadBanner starts loading one ahead,
 * and the next showAd uses it.
 */
public class SpoAdManager {

    private static SpoAdManager instance;

    private final Context context;
    private final String appId;
    private final String secretKey;
    private View preloadedView;

    private SpoAdManager(Context context, String appId, String secretKey) {
        this.context = context;
        this.appId = appId;
        this.secretKey = secretKey;
    }

    /** The credentials of the first call are kept. */
    public static synchronized SpoAdManager getInstance(Context context, String appId, String secretKey) {
        if (instance == null) {
            instance = new SpoAdManager(context, appId, secretKey);
        }
        return instance;
    }

    public void preloadBanner() {
        preloadedView = ABanDialog.createAdView(context, appId, secretKey);
    }

    /**
     * Shows the preloaded ad if there is one, else one loaded now. context must be an Activity for
     * the dialog to show.
     */
    public void showAd(Context context, ASpoListener listener) {
        ABanDialog dialog = new ABanDialog(context, preloadedView, appId, secretKey);
        preloadedView = null;
        dialog.setListener(listener);
        dialog.show();
    }
}
