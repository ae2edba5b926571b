/*
 * Checks the full-screen video loader for one waterfall entry that never fills. The entry list
 * holds two entries, and the loader is built for index 1, an ad_from 3 entry with an appId and a
 * positionId. The listener and the preload callback both write to one event list. preload must end
 * in exactly one error for that index, and a later show must fire neither the listener's show nor
 * a success.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.google.gson.Gson;
import com.obrevel.testing.LocalApi;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Chuanshanjia full-screen video of a waterfall entry: with no fill the waterfall hears the entry's error, and show stays silent. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdLoaderTest {

    @Test
    public void noFillIsTheEntrysErrorAndShowDoesNothing() throws Exception {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("f1").build();
        // Entry 0 has ad_from 9 and no unionInfo. The loader is given index 1, so an error naming
        // position 1 shows that it reported its own entry.
        NewAdInfo info = new Gson().fromJson("{\"data\":[{\"ad_from\":9},{\"ad_from\":3,\"unionInfo\":{\"appId\":\"a\",\"positionId\":\"csj7\"}}]}",
                NewAdInfo.class);
        ObvaDexAdNative.FullSreenVideoListener listener = new ObvaDexAdNative.FullSreenVideoListener() {
            public void onFullScreenVideoAdLoad() { events.add("load"); }
            public void onFullScreenVideoCached() { events.add("cached"); }
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onSkippedVideo() { events.add("skip"); }
            public void onAdClose() { events.add("close"); }
            public void onError(int code, String error) { events.add("listener error"); }
        };
        FullScreenVideoAdLoader loader = new FullScreenVideoAdLoader(activity, ad, listener, info.getData(), 1, "full");

        // The preload callback's errors carry the entry index, so "entry 1 error" ties the failure
        // to this loader's entry.
        loader.preload(new DnPreloadAdCallBack() {
            public void onError(int position, int code, String error) { events.add("entry " + position + " error"); }
            public void onSuccess(int adFrom) { events.add("success"); }
        });
        assertTrue(LocalApi.idleUntil(() -> events.contains("entry 1 error")));
        // show is called after a failed preload, and the check below requires that it leads to
        // neither onAdShow nor onSuccess.
        loader.show();
        assertTrue(events.toString(), !events.contains("show") && !events.contains("success"));
        // Exactly one entry event: the failure is reported once and not again on show.
        assertEquals(1, events.stream().filter(e -> e.startsWith("entry")).count());
    }
}
