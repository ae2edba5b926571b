package common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ff.common.customer_service.JSAndroid;

/**
 * Sets up the app's in-page web views.
 */
public class WebViewUtils {

    /**
     * Request code under which a page's file pick comes back to the activity's onActivityResult.
     */
    public static final int FILE_CHOOSER_REQUEST = 180929;

    /**
     * The file pick a page is waiting for; the activity hands it the picked Uri and clears it.
     */
    public static ValueCallback<Uri[]> filePathCallback;

    /**
     * Shows the loading progress on the bar, hiding it once the page is done, and opens the
     * system picker for the page's file inputs.
     */
    public static void setupChromeClient(final Activity activity, WebView webView, final ProgressBar progressBar) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Lets the page reach the activity as "Android".
     */
    public static void setupJsInterface(Activity activity, WebView webView) {
        webView.addJavascriptInterface(new JSAndroid(activity), "Android");
    }

    /**
     * Turns on JavaScript and DOM storage, opens links through CustomWebViewClient and, when a
     * progress bar is given, shows the loading progress on it and hides it once the page is done.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(Activity activity, WebView webView, final ProgressBar progressBar) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds a JsInterface to the page as "Android" and returns it.
     */
    public static JsInterface createJsInterface(Activity activity, WebView webView) {
        JsInterface jsInterface = new JsInterface(activity);
        webView.addJavascriptInterface(jsInterface, "Android");
        return jsInterface;
    }

    /**
     * Bridge through which the page reports its package state. The page calls backPakageState
     * on the bridge's own thread, and the callback is run there.
     */
    public static class JsInterface extends JSAndroid {

        public PackageStateCallback packageStateCallback;

        public JsInterface(Activity activity) {
            super(activity);
        }

        public void getPackageState(PackageStateCallback callback) {
            packageStateCallback = callback;
        }

        @JavascriptInterface
        public void backPakageState(boolean triggered) {
            if (packageStateCallback != null) {
                packageStateCallback.backPakageState(triggered);
            }
        }

        public interface PackageStateCallback {
            void backPakageState(boolean triggered);
        }
    }
}
