/*
 * Narrows each tab by setting left and right margins, converted from dp to pixels, on the views
 * held by the TabLayout's first child.
 */
package com.yj.zbsdk.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/** Shortens a TabLayout's indicator line by giving each tab of its strip side margins (in dp). */
public final class IndicatorLineUtil {

    private IndicatorLineUtil() {
    }

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) return;
        // The casts assume that this first child holds the tabs and that each tab has LinearLayout
        // params.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        float density = tabs.getResources().getDisplayMetrics().density;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // For example, 10 dp at density 2.75 gives 27 px, because the cast drops the fraction.
            params.leftMargin = (int) (leftDip * density);
            params.rightMargin = (int) (rightDip * density);
            tab.setLayoutParams(params);
        }
    }
}
