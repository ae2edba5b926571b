/*
 * Counts pending gold upward on a background thread. Every 4 seconds it adds a tenth to the
 * model's pendingGold and posts the new value to a TextView on the main thread. It ends when the
 * model reports its maximum or stop is called.
 */
package com.obrevel.gold_box;

import android.widget.TextView;

import app.AppEnvironmentHolder;

public class PendingGoldTicker implements Runnable {

    public volatile boolean stopped;
    public GoldBoxActivityModelBean activityModel;
    public TextView goldView;

    public PendingGoldTicker(GoldBoxActivityModelBean activityModel, TextView goldView) {
        this.activityModel = activityModel;
        this.goldView = goldView;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        while( !stopped) {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            // the pending gold is checked against its maximum on every tick
            if( activityModel.pendingGoldMax() ) {
                stopped = true;
                return;
            }
            // Checked after the sleep and the maximum test, so a stop during the 4 s wait causes
            // no final increment; interrupts are ignored, so stopping waits out the sleep.
            if( stopped ) {
                return;
            }
            // Truncates to one decimal, then adds a tenth: 3.5 gives (int)(35 + 1) / 10.0 = 3.6.
            activityModel.pendingGold = (int)(activityModel.pendingGold * 10 + 1) / 10.0F;
            AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    goldView.setText("" + activityModel.pendingGold);
                }
            });
        }
    }
}
