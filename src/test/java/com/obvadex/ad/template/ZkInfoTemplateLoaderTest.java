/*
 * Checks the direct template loader against the rule's local ad server. The loader posts the
 * entry's positionId to /ad/zk/template and gives each returned ad to one slot; slots left over
 * are reported as errors. load asks for a chosen number of slots from a one-entry waterfall with
 * ad_from 0 and positionId zk9. The callback records ads as "ad" and errors by their message.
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

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The direct (ad server's own) template ads: asked of the ad server by the entry's position; slots it cannot fill are errors. */
@RunWith(RobolectricTestRunner.class)
public class ZkInfoTemplateLoaderTest {

    /**
     * The rule's local server answers the ad server's paths, and each test sets the body that
     * /ad/zk/template returns.
     */
    @Rule
    public LocalApi api = new LocalApi().withAdServer();

    private final List<String> events = new ArrayList<>();

    private void load(int slots) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("t1").setView(new FrameLayout(activity))
                .setExpressViewWidth(320).setExpressViewHeight(180).build();
        NewAdInfo info = new Gson().fromJson("{\"data\":[{\"ad_from\":0,\"unionInfo\":{\"positionId\":\"zk9\"}}]}", NewAdInfo.class);
        // Unlike the Kuaishou test, onError records the error message, not the count.
        new ZkInfoTemplateLoader(activity, ad, null, info.getData(), 0, "feed", slots).loadAd(new DnPreloadTempAdCallBack() {
            public void onScuccess(ObvaDexNativeExpressAd ad) { events.add("ad"); }
            public void onError(int count, String error) { events.add("error " + error); }
        });
    }

    @Test
    public void oneDirectAdFillsOneSlotAndTheOthersAreErrors() throws Exception {
        api.answer("/ad/zk/template", "{\"data\":[{\"title\":\"直客\",\"image_url\":\"\",\"click_url\":\"http://x\"}]}");
        load(3);
        assertTrue(LocalApi.idleUntil(() -> events.size() == 3));
        // One ad for three slots: the first slot gets the ad, and the other two each get their own
        // ZKNOAD error, in that order.
        assertEquals("[ad, error ZKNOAD, error ZKNOAD]", events.toString());
        // The request names the entry's positionId zk9, not the ad's own position t1.
        assertEquals("zk9", new JSONObject(api.request("/ad/zk/template").getBody().readUtf8()).getString("positionid"));
    }

    @Test
    public void noDirectAdIsAnError() throws Exception {
        api.answer("/ad/zk/template", "{\"data\":[]}");
        load(1);
        assertTrue(LocalApi.idleUntil(() -> !events.isEmpty()));
        // An empty data array with a single slot gives one error with its own message, different
        // from ZKNOAD.
        assertEquals("error no direct ad", events.get(0));
    }
}
