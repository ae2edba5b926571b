package web;

import android.net.Uri;

import com.ff.common.model.UserInfo;

/**
 * Adds the logged-in user's id and token to a page address, so the page knows who opens it.
 */
public class UrlUtils {

    public static String wrapUrl(String url) {
        if (url == null || !UserInfo.isLogined()) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("user_id", UserInfo.getUserId())
                .appendQueryParameter("token", UserInfo.getUserInfo().getToken())
                .build().toString();
    }
}
