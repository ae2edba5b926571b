package com.ixtator.pub.ban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads or hides the banner when the network comes or goes.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    public final ABanView view;

    public ConnectivityReceiver(ABanView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ABanView.refreshVisibility(view);
    }
}
