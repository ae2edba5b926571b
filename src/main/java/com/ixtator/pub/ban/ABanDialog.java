/*
 * Shows an ABanView ad in a titleless dialog, nested as scroll view, then LinearLayout, then
 * ContainerView, then ad view. The dialog sets itself as the ad view's listener and forwards load
 * success and failure to an optional ASpoListener. When the ad asks to close, the dialog empties
 * the container and dismisses itself. Both onStop and onAdClose clear the outer listener after
 * calling it, so it hears about the close at most once. The dialog is also the callback given to
 * the ContainerView, and it can build fresh ad views with itself already attached as listener.
 */
package com.ixtator.pub.ban;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixtator.pub.DebugLog;
import com.ixtator.pub.spo.ASpoListener;
import com.ixtator.pub.widget.ContainerView;
import com.ixtator.pub.widget.WebViewHelper;

public class ABanDialog extends Dialog implements WebViewHelper, ABanListener {
    private static final String TAG = ABanDialog.class.getSimpleName();

    private ViewGroup containerView;
    private ASpoListener listener;
    private View adView;
    private String adAppId;
    private String adAppKey;

    /**
     * setMode(2) builds the full-screen URL and, because the mode is 2, starts loading at once,
     * before the view is attached to any window.
     */
    public static View createAdView(Context context, String adAppId, String appKey) {
        ABanView abanView = new ABanView(context, AdSize.SIZE_FIT_SCREEN, adAppId, appKey);
        abanView.setMode(2);
        return abanView;
    }

    public ABanDialog(Context context, View adView, String adAppId, String appKey) {
        super(context);
        // Window features must be requested before content is set; setContentView only runs later
        // in onCreate, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.adView = adView;
        this.adAppId = adAppId;
        this.adAppKey = appKey;
    }

    public void setListener(ASpoListener listener) {
        this.listener = listener;
    }

    private View buildContentView(View view) {
        setCanceledOnTouchOutside(false);
        ScrollView scrollView = new ScrollView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(params);

        containerView = new LinearLayout(getContext());
        params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerView.setLayoutParams(params);
        scrollView.addView(containerView);

        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ContainerView wrapper = new ContainerView(getContext());
        wrapper.setCallback(this);
        containerView.addView(wrapper, params);

        View target = view;
        // A null view or one that is not an ABanView is replaced with a fresh one, so the cast
        // below cannot fail.
        if (target == null || !(view instanceof ABanView)) {
            target = createAdView(getContext(), adAppId, adAppKey);
        }
        ((ABanView) target).setAdListener(this);
        wrapper.addView(target, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        return scrollView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content, and any replacement ad view, is built only when the dialog is first
        // created, not in the constructor.
        setContentView(buildContentView(adView));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing after the call means whichever of onStop or onAdClose runs first notifies the
        // listener, and the other finds it null.
        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }
    }

    public void dismissAd() {
        // Any exception from clearing or dismissing is only logged, so a close request never
        // throws to its caller.
        try {
            if (containerView != null) {
                containerView.removeAllViews();
            }
            this.dismiss();
        } catch (Exception ex) {
            DebugLog.d(TAG, ex.toString());
        }
    }

    @Override
    public View createFallbackView() {
        // Gives the same result as createAdView() below: a new full-screen ad view in mode 2 that
        // reports to this dialog.
        View view = createAdView(getContext(), adAppId, adAppKey);
        if (view instanceof ABanView) {
            ((ABanView) view).setAdListener(this);
        }
        return view;
    }

    @Override
    public View createAdView() {
        View view = createAdView(getContext(), adAppId, adAppKey);
        if (view instanceof ABanView) {
            ((ABanView) view).setAdListener(this);
        }
        return view;
    }

    @Override
    public void onAdLoadOK() {
        if (listener != null) {
            listener.onAdLoadOK();
        }
    }

    @Override
    public void onAdLoadFail() {
        if (listener != null) {
            listener.onAdLoadFail();
        }
    }

    @Override
    public void onAdClose() {
        // The dialog is dismissed before the outer listener hears of the close.
        dismissAd();

        DebugLog.d(TAG, "onAdClose called");

        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }
    }
}
