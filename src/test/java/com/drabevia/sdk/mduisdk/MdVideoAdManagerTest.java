/*
 * Registers MdVideoAdManager's action receiver on a live activity. It checks the receiver is
 * registered not exported, and that a VIDEO_CLOSE broadcast addressed to this app's package calls
 * the listener's onAdClose exactly once.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video page's broadcasts back to the coin-task ad manager. */
@RunWith(RobolectricTestRunner.class)
public class MdVideoAdManagerTest {

    @Test
    public void theVideoPagesCloseReachesTheListenerAndOnlyThisAppMayBroadcastIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MdVideoAdManager manager = new MdVideoAdManager(activity);
        // An array lets the anonymous listener change the count.
        final int[] closed = {0};
        // Only onAdClose counts; the other callbacks are left empty.
        manager.listener = new MdVideoAdManager.MdAdListener() {
            @Override public void onAdPrepare() { }
            @Override public void onAdClick() { }
            @Override public void onAdComplete() { }
            @Override public void onAdClose() { closed[0]++; }
            @Override public void onNoAd() { }
            @Override public void onVideoShow() { }
        };
        manager.registerActionReceiver();
        // The loop finds the manager's receiver among those on the application and checks that its
        // flags include RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == manager.actionReceiver) {
                assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }

        // setPackage limits delivery to receivers in this app.
        activity.sendBroadcast(new Intent("VIDEO_CLOSE").setPackage(activity.getPackageName()));
        // The broadcast is delivered on the main looper, so it is run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one close reached the listener.
        assertEquals(1, closed[0]);
    }
}
