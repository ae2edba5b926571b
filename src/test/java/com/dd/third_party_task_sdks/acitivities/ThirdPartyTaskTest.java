/*
 * Starts ThirdPartyTaskActivity through its own launch method, which must mark the intent
 * is_normal_launch "true", and answers MORE through LocalApi. A "200" reply fills the list lv with
 * one row per data entry and shows invite_success_lay. The type 5 row opens the offer wall's web
 * screen. A "500" reply shows net_err_lay; fail_btn then asks again and, with a good reply, shows
 * the list. The offer wall session is closed before each open and after the wall test.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixtator.pub.IxtaTorWeb;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.OffersWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task walls page, opened by ThirdPartyTaskActivity.launch (home, daily sign and lottery task rows). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTaskTest {

    /**
     * Every load and retry of the page asks this path.
     */
    static final String MORE = "/app/task/more";

    @Rule
    public LocalApi api = new LocalApi();

    private ThirdPartyTaskActivity open() {
        // the wall's session is static: one that an earlier test started holds that test's context
        OffersWall.closeOffers();
        // Only create() runs, since launch only needs a context to start from.
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ThirdPartyTaskActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("true", intent.getStringExtra("is_normal_launch"));
        return Robolectric.buildActivity(ThirdPartyTaskActivity.class, intent).setup().get();
    }

    @Test
    public void thePageListsTheWallsAndARowOpensTheOfferWall() throws Exception {
        api.answer(MORE, "{\"code\":\"200\",\"data\":[{\"type\":0,\"name\":\"Walls\"},"
                + "{\"type\":5,\"name\":\"Offers\",\"entry_text\":\"Go\"}]}");
        ThirdPartyTaskActivity activity = open();
        ListView list = activity.findViewById(R.id.lv);
        // Both entries become rows, the type 0 "Walls" one included.
        assertTrue(LocalApi.idleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invite_success_lay).getVisibility());

        // getView(1) builds the row for the type 5 "Offers" entry, and clicking it must open the
        // wall.
        list.getAdapter().getView(1, null, list).performClick();
        // The wall's screen shows up on the application's shadow, not the page activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IxtaTorWeb.class.getName(), next.getComponent().getClassName());
        // Closing the wall keeps its static session from reaching the next test.
        OffersWall.closeOffers();
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsButtonTriesAgain() throws Exception {
        // A failed reply with a message.
        api.answer(MORE, "{\"code\":\"500\",\"msg\":\"busy\"}");
        ThirdPartyTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.findViewById(R.id.net_err_lay).getVisibility() == View.VISIBLE));

        // The new answer replaces the failing one, so the retry gets a good reply.
        api.answer(MORE, "{\"code\":\"200\",\"data\":[{\"type\":5,\"name\":\"Offers\"}]}");
        activity.findViewById(R.id.fail_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.findViewById(R.id.invite_success_lay).getVisibility() == View.VISIBLE));
        // One entry gives one row, which shows the retry reloaded the list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }
}
