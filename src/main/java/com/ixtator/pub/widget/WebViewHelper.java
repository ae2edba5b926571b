package com.ixtator.pub.widget;

import android.view.View;

/**
 * Makes the ad views that a {@link ContainerView} shows.
 */
public interface WebViewHelper {

    /** A new ad view for the container's first showing. */
    View createAdView();

    /** A new ad view to replace one that no longer fits, e.g. after the screen turned. */
    View createFallbackView();
}
