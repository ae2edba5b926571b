/*
 * Runs an ad page in a WebView, keeps itself hidden until the page finishes, and opens linked app
 * tasks. The constructor sets up the SDK instance and stores device info. It then sizes the view
 * and wires in an ABanWebClient, a JSInterface that posts to ABanViewHandler, and a banner-mode
 * URL. setMode(2) rebuilds the URL for a full-screen page and loads it straight away. Loading
 * follows attachment, window focus and network state through load(). ABanWebClient updates state
 * and visibility through the static accessors. Tapped task links end in openLink.
 */
package com.ixtator.pub.ban;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixtator.pub.Digest;
import com.ixtator.pub.IxtaTor;
import com.ixtator.pub.ad.TaskInfo2;
import com.ixtator.pub.ad.TaskManager;
import com.ixtator.pub.config.Labels;
import com.ixtator.pub.config.TaskHelper;
import com.ixtator.pub.utils.DeviceUtils;
import com.ixtator.pub.utils.JSInterface;
import com.ixtator.pub.utils.PrefsStore;

import app.toast.ActivityUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ABanView extends WebView {
    private String url;

    // 1: banner mode, 2: giftbox mode
    private int mode = 1;
    // 0: idle, 1: loading, 2: loaded, 3: error
    private int state = 0;

    private ABanListener adListener;
    private AdSize adSize;
    /**
     * Set when the window loses focus; ABanWebClient.onPageFinished then calls refresh once and
     * clears it.
     */
    private boolean pendingReload = false;

    /**
     * ABanViewHandler uses Handler's default constructor, so messages run on the thread that built
     * this view; the same handler is given to the JSInterface.
     */
    private Handler handler = new ABanViewHandler(this);

    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    private ABanWebClient webClient;

    public ABanView(Context context, AdSize adSize, String publisherId, String appId) {
        super(context);

        IxtaTor.getInstance(context, publisherId, appId, null, null, null);

        initStorage();

        this.adSize = adSize;

        // Layout params set here stand only until setMode, which replaces them with WRAP_CONTENT
        // in both directions.
        applySize(adSize);

        setupWebView();

    }

    private void load(boolean check) {
        // In giftbox mode a loaded page is kept: it is neither reloaded nor cleared, not even on
        // detach.
        if (mode == 2 && state == 2) {
            return;
        }
        if (check) {
            state = 1;
            ABanView.this.loadUrl(url);
        } else {
            state = 0;
            ABanView.this.loadUrl("");
            ABanView.this.setVisibility(GONE);
        }
    }

    private boolean launchTask(TaskInfo2 taskInfo) {
        // All three must hold: a non-empty package name, a passing Digest check and a TaskManager
        // cache entry. On false, openLink falls back to TaskHelper.executeTask.
        if (!TextUtils.isEmpty(taskInfo.getPackageName()) && Digest.verifyPackage(getContext(), taskInfo.getPackageName())
                && TaskManager.getInstance(getContext()).isTaskCached(taskInfo.getPackageName())) {
            ActivityUtils.launchApp(getContext(), taskInfo.getPackageName());
            return true;
        }
        return false;
    }

    private void initStorage() {
        PrefsStore sharedPref = PrefsStore.getInstance(getContext());
        String key = PrefsStore.keyPayload;
        String str = sharedPref.getString(key, "");
        // Device info is written only while the stored payload is empty, so later views reuse the
        // saved value.
        if (TextUtils.isEmpty(str)) {
            PrefsStore.getInstance(getContext()).putString(key, DeviceUtils.getDeviceInfo(getContext()));
            PrefsStore.getInstance(getContext()).commit();
        }
    }

    /**
     * Builds the query as label15=<width dp>&label16=<height dp>&label17=<page type>. Spaces
     * become %20, the whole query is encoded with DeviceUtils.encodeString, and then the mode's
     * base prefix is added in front, unencoded.
     */
    private void buildUrl(int mode) {
        this.url = TaskHelper.buildSignedUrl(getContext());

        String label01 = Labels.label15 + "=";
        String label02 = Labels.label16 + "=";

        float width;
        float height;
        int pageTyp;
        // Mode 2 sends full screen dimensions with page type 4. Other modes send the ad size, or
        // SIZE_H_50 when none was given, with page type 3.
        if (mode == 2) {
            width = DeviceUtils.getScreenWidth(getResources());
            height = DeviceUtils.getScreenHeight(getResources());
            pageTyp = 4;
        } else {
            if (adSize != null) {
                width = adSize.getWidthPx(getContext());
                height = adSize.getHeightPx(getContext());
            } else {
                width = AdSize.SIZE_H_50.getWidthPx(getContext());
                height = AdSize.SIZE_H_50.getHeightPx(getContext());
            }
            pageTyp = 3;
        }
        // Sizes are converted back from px to dp and truncated to whole numbers before they go
        // into the query.
        width = DeviceUtils.pxToDp(width, getResources());
        height = DeviceUtils.pxToDp(height, getResources());

        label01 += String.valueOf((int) width) + "&";
        label02 += String.valueOf((int) height) + "&";

        this.url += label01 + label02;
        this.url += Labels.label17 + "=" + String.valueOf(pageTyp);

        this.url = this.url.replaceAll(" ", "%20");
        this.url = DeviceUtils.encodeString(this.url);
        if (mode == 2) {
            this.url = Labels.getLabel2() + this.url;
        } else {
            this.url = Labels.getLabel1() + this.url;
        }

        String extra = PrefsStore.getInstance(getContext()).getString(
                PrefsStore.keyExtra, "");
        appendUserAgent(extra);
    }

    private void appendUserAgent(String extra) {
        WebSettings settings = getSettings();
        String userAgent = settings.getUserAgentString();
        // Anything from a previous " adclient " tag onward is cut off first, so rebuilding the URL
        // replaces the tag instead of stacking it. For example, "UA adclient a" with extra "b"
        // becomes "UA adclient b".
        int tagIndex = userAgent == null ? -1 : userAgent.indexOf(" adclient ");
        if (tagIndex >= 0) {
            userAgent = userAgent.substring(0, tagIndex);
        }
        userAgent = userAgent + " adclient " + extra;
        settings.setUserAgentString(userAgent);
    }

    private void applySize(AdSize adSize) {
        // apply size
        if (adSize.isFitScreen()) {
            applyLayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    adSize.getHeightPx(getContext()));
        } else {
            applySizeInPixels(adSize);
        }
    }

    private void applyLayoutParams(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
    }

    private void applySizeInPixels(AdSize adSize) {

        int width = adSize.getWidth();

        int height = adSize.getHeight();

        // A positive width is read as dp; any other value fills the parent. A non-positive height
        // wraps the content. For example, SIZE_H_90 (-1, 90) gives MATCH_PARENT by 90 dp in px.
        if (width > 0) {
            width = (int) DeviceUtils.dpToPx(width, getResources());
        } else {
            width = LayoutParams.MATCH_PARENT;
        }
        if (height > 0) {
            height = (int) DeviceUtils.dpToPx(height, getResources());
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
    }

    private void setupWebView() {
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        webClient = new ABanWebClient(this);
        setWebViewClient(webClient);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        JSInterface tei = new JSInterface(getContext());
        tei.setHandler(handler);
        addJavascriptInterface(tei, Labels.label01);

        // The view starts hidden; ABanWebClient shows it once the ad URL finishes loading.
        setVisibilityRaw(GONE);

        buildUrl(1);
        setOnLongClickListener(new ABanLongClickListener(this));
    }

    private void refresh() {
        // Without a network, or when the view is neither focused nor shown, the page is cleared
        // instead of loaded.
        if (!DeviceUtils.isNetworkConnected(getContext())) {
            load(false);
        } else if (hasWindowFocus() || isShown()) {
            load(true);
        } else {
            load(false);
        }
    }

    private void closeAd() {
        if (adListener != null) {
            adListener.onAdClose();
        }
        setVisibilityRaw(GONE);
    }

    public int getState() {
        return state;
    }

    public void setAdListener(ABanListener adListener) {
        this.adListener = adListener;
    }

    public void setMode(int mode) {
        // Any value other than 1 or 2 is ignored, leaving the mode and URL unchanged.
        if (mode != 1 && mode != 2) {
            return;
        }
        this.mode = mode;
        buildUrl(mode);

        applyLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (this.mode == 2) {
            load(true);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on every attach and unregistered on every detach;
        // unregisterReceiver throws if the receiver is not registered, so these calls must stay
        // paired.
        if (DeviceUtils.isNetworkConnected(getContext())) {
            load(true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        load(false);
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag moves are consumed, so the page does not scroll under the finger; taps and other
        // actions reach the WebView.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus only marks a reload for the next page finish; regaining focus refreshes at
        // once.
        if (!hasWindowFocus) {
            pendingReload = true;
        } else {
            refresh();
        }

    }

    private void openLink(String link, String intlLink) {
        // link is the fetched URL and intlLink is the response text. The response is used to look
        // up the task, and nothing happens when no valid task is found.
        if (link == null) {
            return;
        }
        if (intlLink == null) {
            return;
        }
        TaskInfo2 taskInfo = TaskHelper.getValidTask(getContext(), intlLink);
        if (taskInfo != null) {
            if (!launchTask(taskInfo)) {
                TaskHelper.executeTask(getContext(), taskInfo.getDownloadUrl(),
                        taskInfo.getPackageName(), taskInfo.getAdAppName(), null, null);
            }
        }
    }

    private void setVisibilityRaw(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * These static accessors let ABanWebClient, ABanViewHandler and ABanRequestTask reach this
     * view's private state and methods.
     */
    public static void performClose(ABanView view) {
        view.closeAd();
    }

    public static void setState(ABanView view, int state) {
        view.state = state;
    }

    public static void handleClick(ABanView view, String url, String result) {
        view.openLink(url, result);
    }

    public static void setPendingReload(ABanView view, boolean pendingReload) {
        view.pendingReload = pendingReload;
    }

    public static void refreshVisibility(ABanView view) {
        view.refresh();
    }

    public static void applyVisibility(ABanView view, int visibility) {
        view.setVisibilityRaw(visibility);
    }

    public static boolean isPendingReload(ABanView view) {
        return view.pendingReload;
    }

    public static int getCurrentState(ABanView view) {
        return view.state;
    }

    public static String getAdUrl(ABanView view) {
        return view.url;
    }

    public static ABanListener getAdListener(ABanView view) {
        return view.adListener;
    }
}
