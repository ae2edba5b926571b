/*
 * Routes WebView navigation. http and https URLs stay in the WebView, android-app and intent URIs
 * launch external activities limited to the browsable category, and a browser_fallback_url is
 * loaded when no activity resolves the intent. Pages with any SSL error are cancelled.
 */
package common;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;

public class CustomWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The method always returns true, so the WebView never loads a URL by itself. Web URLs are
        // loaded explicitly here.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else if (url.startsWith("android-app://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means the parsed URI
                // can reach only activities that declare themselves browsable.
                restrictToBrowsable(intent);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(intent);

            // If no activity resolves and there is no fallback, nothing happens. Parse or launch
            // failures are printed and ignored.
            if(AppEnvironmentHolder.getEnvironment().getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                // 没有应用可以处理，加载备用链接
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if(!StringUtils.isEmpty(fallbackUrl)) {
                    view.loadUrl(fallbackUrl);
                }
            } else {
                view.getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling blocks the page load on any certificate error instead of proceeding.
        handler.cancel();
    }

    private static void restrictToBrowsable(Intent intent) {
        // Mutates the intent in place. Callers must call it before resolving or starting the
        // intent.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }
}
