package app.util2;

import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;

/**
 * The invite link that shares send: the "share_url" the home data last gave (kept in the default
 * preferences) followed by the user's invite code.
 */
public class ShareUrls {

    public static String getShareUrl() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("share_url", "");
    }

    public static String buildShareUrl(String inviteCode) {
        return getShareUrl() + inviteCode;
    }
}
