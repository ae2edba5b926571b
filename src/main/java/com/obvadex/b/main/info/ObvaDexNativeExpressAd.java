package com.obvadex.b.main.info;

import android.view.View;

import com.obvadex.ad.template.ExpressAdInteractionListener;
import com.obvadex.ad.template.ExpressVideoAdListener;

/**
 * A loaded template (express) ad of any platform: the platform renders it into a view.
 */
public interface ObvaDexNativeExpressAd {

    View getExpressAdView();

    int getInteractionType();

    /** The platform's ad_from code. */
    int getAdFrom();

    void render();

    void destroy();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);
}
