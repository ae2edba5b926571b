/*
 * Checks the banner loader's failure paths against the rule's local ad server. The loader posts
 * the ad's position to /ad/list and works through the returned waterfall; when nothing fills, the
 * caller must hear a single onAdError. load builds a 600x100 banner for position b5 and records
 * every listener event as text. The three cases are a two-entry waterfall, an empty list, and a
 * server that answers 500 to every request.
 */
package com.obvadex.banner;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obrevel.testing.LocalApi;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad module's banner: it asks the ad server for the position's waterfall; with every network unfilled the caller hears the error. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    @Rule
    public LocalApi api = new LocalApi().withAdServer();

    private final List<String> events = new ArrayList<>();

    /**
     * Each call uses a fresh activity and listener, and the banner view is a plain FrameLayout in
     * that activity.
     */
    private void load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("b5").setView(new FrameLayout(activity))
                .setExpressViewWidth(600).setExpressViewHeight(100).build();
        new BannerAdLoader().loadAd(activity, ad, new ObvaDexAdNative.ObvaDexBannerADListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdExposure() { events.add("exposure"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
            public void onAdError(String error) { events.add("error " + error); }
        });
    }

    @Test
    public void everyUnfilledNetworkOfTheWaterfallEndsInOneError() throws Exception {
        // The waterfall has two entries, ad_from 5 and 15, each with only a positionId. The caller
        // should hear one error for the whole waterfall, not one per entry.
        api.answer("/ad/list", "{\"data\":[{\"ad_from\":5,\"unionInfo\":{\"positionId\":\"y1\"}},"
                + "{\"ad_from\":15,\"unionInfo\":{\"positionId\":\"j1\"}}]}");
        load();
        // Only the first event is awaited here. The extra half second of idling below gives a late
        // second error time to appear.
        assertTrue(LocalApi.idleUntil(() -> !events.isEmpty()));
        // no second error follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, events.size());
        // The event is passed as the assertion message, so a wrong first event shows what it was.
        assertTrue(events.get(0), events.get(0).startsWith("error"));
        // The ad server is asked for the ad's own position, b5.
        assertEquals("b5", new JSONObject(api.request("/ad/list").getBody().readUtf8()).getString("positionid"));
    }

    @Test
    public void anEmptyWaterfallIsAnErrorAtOnce() throws Exception {
        api.answer("/ad/list", "{\"data\":[]}");
        load();
        assertTrue(LocalApi.idleUntil(() -> !events.isEmpty()));
        // An empty list has its own error, whose message says the SDK server's data list was
        // empty.
        assertEquals("error SDK服务器返回的数据列表数据为空!", events.get(0));
    }

    @Test
    public void aServerErrorWithNoConfigCachedIsAnError() throws Exception {
        // Replaces the rule's dispatcher so that every path, /ad/list included, answers HTTP 500.
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        load();
        assertTrue(LocalApi.idleUntil(() -> !events.isEmpty()));
        // The 500 reaches the caller as the SDK server-timeout message.
        assertEquals("error SDK服务器相应超时!", events.get(0));
    }
}
