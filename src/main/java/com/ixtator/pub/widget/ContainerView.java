package com.ixtator.pub.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one ad view. If it is attached empty it asks its helper for an ad view, and when the
 * screen configuration changes it swaps the ad, sized for the old screen, for a fresh one.
 */
public class ContainerView extends FrameLayout {

    private WebViewHelper callback;

    public ContainerView(Context context) {
        super(context);
    }

    public void setCallback(WebViewHelper callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0 && callback != null) {
            show(callback.createAdView());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback != null) {
            removeAllViews();
            show(callback.createFallbackView());
        }
    }

    private void show(View view) {
        if (view != null) {
            addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
