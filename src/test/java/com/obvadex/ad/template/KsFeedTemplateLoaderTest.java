/*
 * Checks that the Kuaishou template feed loader reports one error carrying the requested slot
 * count, rather than one error per slot. load builds a one-entry waterfall with ad_from 10 and a
 * positionId chosen by the test. It asks for 3 slots from entry 0, and the callback records each
 * event as text.
 */
package com.obvadex.ad.template;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.obrevel.testing.LocalApi;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadTempAdCallBack;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Kuaishou template feed ads of a waterfall entry: with no fill the whole request is one error for all its slots. */
@RunWith(RobolectricTestRunner.class)
public class KsFeedTemplateLoaderTest {

    private final List<String> events = new ArrayList<>();

    private void load(String positionId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("t2").setView(new FrameLayout(activity)).build();
        NewAdInfo info = new Gson().fromJson("{\"data\":[{\"ad_from\":10,\"unionInfo\":{\"appId\":\"k\",\"positionId\":\""
                + positionId + "\"}}]}", NewAdInfo.class);
        // The arguments after the entry list are entry index 0, the "feed" type and 3 slots.
        // onError records the count, so "error 3" is a single error covering all three slots.
        new KsFeedTemplateLoader(activity, ad, null, info.getData(), 0, "feed", 3).loadAd(new DnPreloadTempAdCallBack() {
            public void onScuccess(ObvaDexNativeExpressAd ad) { events.add("ad"); }
            public void onError(int count, String error) { events.add("error " + count); }
        });
    }

    @Test
    public void noFillIsOneErrorCountingEverySlot() throws Exception {
        // With a numeric position the error comes asynchronously, so the test idles until the
        // first event is recorded.
        load("5915000027");
        assertTrue(LocalApi.idleUntil(() -> !events.isEmpty()));
        assertEquals("[error 3]", events.toString());
    }

    @Test
    public void aPositionThatIsNoNumberIsAnErrorAtOnce() {
        // There is no idling here: the error must already be recorded when loadAd returns.
        load("feed-slot");
        assertEquals("[error 3]", events.toString());
    }
}
