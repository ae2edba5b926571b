package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.obrevel.wxapi.WXUtil;

/**
 * Shares an image file to QQ or WeChat.
 */
public class ShareUtils {

    /**
     * Hands the image to QQ's share screen; uri must be readable by QQ (a content uri from a
     * FileProvider on Android N and above).
     */
    public static void shareToQq(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.tencent.mobileqq");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Sends the image to a WeChat chat.
     */
    public static void shareToWx(Activity activity, File file) {
        WXUtil.shareImageToWX(null, file.getPath(), null, "2");
    }
}
