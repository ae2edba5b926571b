/*
 * Checks the gold race history screen against two server replies. In the first, with totals and
 * two records, the totals are shown, the list has both rows and the empty layout is gone. In the
 * second, with an empty record list, the empty layout shows. Each test logs in and sets the reply
 * first, then opens the activity through open(), which waits for the success layout.
 */
package com.obrevel.gold_race;

import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gold race history: totals and the periods taken part in, or the empty note. */
@RunWith(RobolectricTestRunner.class)
public class GoldRaceHistoryTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theHistoryShowsTheTotalsAndThePeriods() throws Exception {
        LocalApi.logIn("1", "t");
        // The second record has no rewardGold, so the list must still accept a record lacking that
        // field; both records count toward the item total of 2.
        api.answer("/app/act/goldRaceHistory", "{\"code\":\"200\",\"data\":{\"goldTotal\":\"800\",\"completeTime\":\"2\","
                + "\"participateTime\":\"3\",\"record\":[{\"id\":\"p1\",\"period_id\":\"11\",\"state\":3,\"rewardGold\":\"400\"},"
                + "{\"id\":\"p2\",\"period_id\":\"12\",\"state\":4}]}}");
        GoldRaceHistoryActivity activity = open();

        assertEquals("800", activity.goldTotalText.getText().toString());
        assertEquals("3", activity.participateTimeText.getText().toString());
        assertEquals(2, activity.recordList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void noRecordShowsTheEmptyNote() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/act/goldRaceHistory", "{\"code\":\"200\",\"data\":{\"record\":[]}}");
        GoldRaceHistoryActivity activity = open();

        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    /**
     * inviteSuccessLayout becoming visible is the sign that the reply has been applied; assertions
     * made before that would see the initial layout.
     */
    private GoldRaceHistoryActivity open() throws Exception {
        GoldRaceHistoryActivity activity = Robolectric.buildActivity(GoldRaceHistoryActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), GoldRaceHistoryActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE));
        return activity;
    }
}
