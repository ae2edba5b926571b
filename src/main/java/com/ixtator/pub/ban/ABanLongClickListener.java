/*
 * Consumes every long click on the ad view by returning true, so the WebView's default long-press
 * handling never runs.
 */
package com.ixtator.pub.ban;

import android.view.View;

class ABanLongClickListener implements View.OnLongClickListener {
    public final ABanView view;

    public ABanLongClickListener(ABanView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
