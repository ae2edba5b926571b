package com.obrevel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiChangeReceiver extends BroadcastReceiver {

    /**
     * Receiving this broadcast has no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
