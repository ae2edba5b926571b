/*
 * Opens the scratch-card page against served card data and checks what it shows and starts. Held
 * cards show counts and rewards, and a held card opens its detail page. With no cards the empty
 * tips show and a click only toasts. A failed load shows the error layout until a retry succeeds.
 * The first visit shows the rules dialog and stores that it did. The guide and rule-dialog flags
 * live in the default preferences. open() presets both, first-visit sets only the guide flag, and
 * tearDown clears them after each test.
 */
package com.obrevel.scratch;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.activity.MainTabActivity;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scratch-card page, as a home entry opens it: its cards from the server, and its error path. */
@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Every answer in this class appends these two entries to its data.
     */
    private static final String ENTRIES = "\"entryBean1\":{\"type\":\"gold_tree\",\"url\":\"\"},\"entryBean2\":{\"type\":\"gold_tree\",\"url\":\"\"}";

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private ScratchActivity open() {
        // guide and rule dialog already seen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("guide_scratch_activity", true).putBoolean("have_show_scratch_rule_dialog", true).commit();
        // createIntent builds the intent a home entry uses; setup runs create through resume,
        // which starts the load.
        return Robolectric.buildActivity(ScratchActivity.class,
                ScratchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void thePageShowsTheCardsAndAHeldCardOpensItsDetail() throws Exception {
        // Logs in as user 7 with token tk before the page loads; the failed-load and first-visit
        // tests do not log in.
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/scratch", "{\"code\":\"200\",\"data\":{\"amountBrownCards\":2,\"rewardBrownCards\":\"10\","
                + "\"amountSilverCards\":0,\"amountGoldCards\":1,\"rewardGoldCards\":\"50\",\"tips\":\"刮卡有奖\","
                + "\"gold_today\":\"5\",\"gold_total\":\"100\"," + ENTRIES + "}}");
        final ScratchActivity activity = open();

        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        // amountBrownCards 2 is shown as the brown count, and a gold reward of 50 is shown inside
        // its reward label.
        assertEquals("2", activity.brownAmountView.getText().toString());
        assertEquals("奖50金币", activity.goldenRewardView.getText().toString());
        // A silver amount of 0 shows a state text instead of a count.
        assertEquals("暂无刮刮卡", activity.silverStateView.getText().toString());
        // The total view takes gold_total (100), not gold_today (5).
        assertEquals("100", activity.totalGoldView.getText().toString());
        assertEquals("刮卡有奖", activity.tipsView.getText().toString());

        activity.brownLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScratchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The brown tier is passed as the string "0". haveOther is expected true; here the gold
        // tier also holds a card.
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(next.getBooleanExtra("haveOther", false));

        activity.getMoreButton.performClick();
        Intent goldTree = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), goldTree.getComponent().getClassName());
        // The get-more button opens the main tab screen at page 1. The -1 default makes a missing
        // extra fail.
        assertEquals(1, goldTree.getIntExtra("currentPage", -1));
    }

    @Test
    public void withNoCardsTheEmptyTipsShowAndACardClickOnlyToasts() throws Exception {
        LocalApi.logIn("7", "tk");
        // No amount fields at all, so every tier is expected to be empty.
        api.answer("/app/act/scratch", "{\"code\":\"200\",\"data\":{\"tips\":\"x\"," + ENTRIES + "}}");
        final ScratchActivity activity = open();

        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        // With no card held, emptyTipsView shows in place of tipsView.
        assertEquals(View.VISIBLE, activity.emptyTipsView.getVisibility());
        assertEquals(View.GONE, activity.tipsView.getVisibility());
        activity.silverLayout.performClick();
        // A click on an empty tier only toasts and starts no activity.
        assertEquals("暂未获得此卡 快做任务获刮刮卡吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryLoadsAgain() throws Exception {
        api.answer("/app/act/scratch", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final ScratchActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.errorView.getVisibility() == View.VISIBLE));
        // Success stays hidden while the error view shows.
        assertFalse(activity.successLayout.getVisibility() == View.VISIBLE);

        // Registered before the retry click so the reload reads it; success then hides the error
        // view.
        api.answer("/app/act/scratch", "{\"code\":\"200\",\"data\":{\"amountBrownCards\":1," + ENTRIES + "}}");
        activity.failButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.errorView.getVisibility());
    }

    @Test
    public void aFirstVisitShowsTheRulesOnce() throws Exception {
        api.answer("/app/act/scratch", "{\"code\":\"200\",\"data\":{\"amountBrownCards\":1," + ENTRIES + "}}");
        // Only the guide flag is set, so the rule dialog counts as not yet seen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("guide_scratch_activity", true).commit();
        // Built directly instead of with open(), which would mark the rule dialog as seen.
        final ScratchActivity activity = Robolectric.buildActivity(ScratchActivity.class,
                ScratchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        // After the load the rule dialog shows and the stored flag turns true.
        // shouldShowRuleDialog then returns false, so later visits skip the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("have_show_scratch_rule_dialog", false));
        assertFalse(activity.shouldShowRuleDialog());
    }
}
