/*
 * Hands a WebView download to whichever activity handles ACTION_VIEW for its URL. The user agent,
 * content disposition, MIME type and length are not used.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.util2.ToastUtils;

public class DownloadHandler implements DownloadListener {
    public Context context;

    public DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when the URL can't be parsed or no activity can be started for it.
            ToastUtils.showLong("无法下载，请确认下载链接正确");
        }
    }
}
