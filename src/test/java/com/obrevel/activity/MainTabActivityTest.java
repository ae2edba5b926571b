/*
 * Checks three things: footer tab switching, the start tab chosen from the launch intent, and the
 * back key's offer of unclaimed gold. The static MainTabActivity.currentSection is read as the
 * shared record of the selected section. The tab host's current spec is read through its shadow to
 * find which screen a tab hosts. Each test logs in through open before the screen is built.
 */
package com.obrevel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.vip.VipActivity;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tab screen that the splash and the logins open. Its tabs host their screens through a
 * LocalActivityManager, which the host's TabHost does not run, so these tests check the footer's
 * selection, its sections and the screen that each tab's content names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Logs in before building, so the screen starts with a user; with a null intent Robolectric
     * supplies a plain one, which opens on home.
     */
    private static MainTabActivity open(Intent intent) throws Exception {
        LocalApi.logIn("61", "tk61");
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    @Test
    public void eachFooterTabSelectsItselfAndItsSection() throws Exception {
        MainTabActivity main = open(null);
        assertTrue(main.layout_home.isSelected());
        assertTrue("the tab bar and the page can be seen", Screens.inWindow(main.findViewById(R.id.maintab_activity_foot_lay))
                && Screens.inWindow(main.findViewById(android.R.id.tabcontent)));

        // tabs and screens are parallel arrays: tab i must host screens[i], and sections are
        // numbered from 1 in this order, with home last.
        View[] tabs = {main.layout_invite, main.layout_daily_sign, main.layout_discover, main.layout_more, main.layout_home};
        Class<?>[] screens = {GoldTreeActivity.class, DailySignActivity.class, VipActivity.class, PersonCenterActivity.class, HomeActivity.class};
        for (int section = 1; section <= tabs.length; section++) {
            tabs[section - 1].performClick();
            assertTrue(tabs[section - 1].isSelected());
            // Home is fifth in the arrays but its section is 0, so section % 5 maps 5 to 0, while
            // sections 1 to 4 stay as they are.
            assertEquals(section % 5, MainTabActivity.currentSection);
            TabHost.TabSpec tab = shadowOf(main.getTabHost()).getCurrentTabSpec();
            assertEquals(screens[section - 1].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
        }
        // Home was clicked last, so the more tab that was selected before is no longer selected; a
        // click clears the other tabs.
        assertFalse(main.layout_more.isSelected());
    }

    @Test
    public void theCurrentPageExtraOrTheSectionInTheLinkPicksTheStartTab() throws Exception {
        // A currentPage extra of 3 selects the discover tab, third in the section order above.
        MainTabActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("currentPage", 3));
        assertTrue(main.layout_discover.isSelected());

        // A section query parameter of 4 in the data link selects the more tab and sets the shared
        // section to 4.
        main = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .setData(Uri.parse("obrevel://main?section=4")));
        assertTrue(main.layout_more.isSelected());
        assertEquals(4, MainTabActivity.currentSection);
    }

    @Test
    public void backFirstOffersTheUnclaimedGoldWhoseButtonOpensTheGoldTab() throws Exception {
        api.answer("/app/act/dialogTask", "{\"code\":\"200\",\"data\":{\"type\":2,\"pendingGold\":30}}");
        final MainTabActivity main = open(null);
        // Waits until the presenter's model holds the dialog task served above, of type 2 with 30
        // pending gold.
        assertTrue(LocalApi.idleUntil(() -> main.presenter.model.hasDialogTask()));
        // the clock of a phone, long past the two hours that the offer waits for
        ShadowSystemClock.advanceBy(Duration.ofHours(3));

        // This back press shows the dialog rather than leaving, and the dialog's title carries the
        // pendingGold count of 30.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("你还有30金币未领哦~", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Confirming switches to the invite tab, section 1, which hosts the gold tree screen.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(main.layout_invite.isSelected());
        assertEquals(1, MainTabActivity.currentSection);
    }
}
