/*
 * WebView download listener that passes each download URL to whatever app handles ACTION_VIEW for
 * it. The user agent, disposition, MIME type and length are ignored.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class DownloadStarter implements DownloadListener {
    public Context context;

    public DownloadStarter(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Without a context no activity can be started, so the request is dropped.
        if (context == null) return;
        //使用手机默认的方式打开下载链接
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }
}
