/*
 * Keeps at most one PendingGoldTicker running: start stops and drops the previous ticker before
 * launching a new one on its own thread.
 */
package com.obrevel.gold_box;

import android.widget.TextView;

public class GoldBoxTicker {

    public static PendingGoldTicker runningTicker;

    public static void stopRunning() {
        if( runningTicker != null ) {
            runningTicker.stop();
            runningTicker = null;
        }
    }

    public static void start(GoldBoxActivityModelBean activityModel, TextView goldView)  {
        stopRunning();
        runningTicker = new PendingGoldTicker(activityModel, goldView);
        new Thread(runningTicker).start();
    }
}
