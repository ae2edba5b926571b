package app.cpa;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;

import app.ads.MonitorRequest;
import app.ads.SdkConstants;
import app.toast.DeviceIdUtils;

/**
 * Link and report side of the CPL game task page: the page address with the account of the md
 * SDK, and the install, uninstall and button events of the page sent as monitor reports with
 * source "cpl".
 */
public class CplLinkHandler {

    /** The game task list when the intent names no page. */
    public static final String DEFAULT_URL = "http://ad.vendor.example/cpl/list.html";

    private static final String SOURCE = "cpl";

    private final Activity activity;

    public CplLinkHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The intent's "url" (or the game task list) with the app id, user id and device id added.
     */
    public String buildUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        AdManager manager = AdManager.getInstance(activity);
        return url + (url.contains("?") ? "&" : "?")
                + "cid=" + manager.getValue(SdkConstants.appIdKey)
                + "&cuid=" + manager.getValue(SdkConstants.userIdKey)
                + "&deviceid=" + DeviceIdUtils.getDeviceId(activity);
    }

    /** status 1: the game was installed, 2: it was removed. */
    public void reportUninstall(String adId, int status) {
        send(new MonitorRequest(activity, adId, String.valueOf(status), SOURCE, ""));
    }

    /** A page event, e.g. "cpldown" or "removeConfirm", with the page it happened on as message. */
    public void reportAction(String action, String packageName, String adId, String pageUrl) {
        send(new MonitorRequest(activity, adId, action, pageUrl, SOURCE, packageName));
    }

    private void send(MonitorRequest request) {
        new Thread(request).start();
    }
}
