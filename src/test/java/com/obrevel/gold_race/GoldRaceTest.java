/*
 * Exercises the gold race screen with generated replies that describe eight periods, of which the
 * first two have states set per test. Tests cover the engage dialog and the id it sends, the
 * refusal when the deposit exceeds the user's gold, which tab opens first, the one-time
 * announcement of a won period, and the history button. open() writes two flags to default
 * preferences before each launch. tearDown clears them so each test starts from empty preferences.
 */
package com.obrevel.gold_race;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import app.crypto.AesCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gold race: its two periods, engaging in one, and its history. */
@RunWith(RobolectricTestRunner.class)
public class GoldRaceTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        // commit() writes synchronously, so preferences written during one test, including the
        // flags set in open(), are gone before the next test launches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Builds one period's JSON. period_id is "1" followed by the id, so p1 gets period_id 1p1,
     * which is why the first card's label reads 第1p1期.
     */
    private static String period(String id, int state, int deposit) {
        return "{\"id\":\"" + id + "\",\"period_id\":\"1" + id + "\",\"state\":" + state + ",\"deposit\":" + deposit
                + ",\"targetGold\":500,\"overTime\":\"20:00\",\"race_amount\":\"9000\",\"tips\":\"t\",\"overTimeSec\":600}";
    }

    /**
     * Builds the whole race reply. gold_available is the user's gold; period1 and period2 take the
     * given states with deposits 100 and 1000. Periods 3 to 8 are filled with state 5, so the
     * reply always holds all eight periods.
     */
    private static String race(int state1, int state2, int gold) {
        StringBuilder s = new StringBuilder("{\"code\":\"200\",\"data\":{\"stage_info\":\"S\",\"gold_available\":" + gold
                + ",\"entryBean1\":{},\"entryBean2\":{},\"record\":[],");
        // With race(0, 0, 300), period2's deposit of 1000 exceeds the 300 gold and period1's 100
        // does not; the deposit test relies on exactly this contrast.
        s.append("\"period1\":").append(period("p1", state1, 100)).append(",\"period2\":").append(period("p2", state2, 1000));
        for (int i = 3; i <= 8; i++) {
            s.append(",\"period").append(i).append("\":").append(period("p" + i, 5, 100));
        }
        return s.append("}}").toString();
    }

    @Test
    public void engagingInAPeriodSendsItsIdAndConfirms() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/act/goldRace", race(0, 0, 300));
        GoldRaceActivity activity = open();
        assertEquals("第1p1期", activity.period1Card.periodText.getText().toString());
        assertTrue(activity.btn_tab1.isSelected());

        activity.period1Card.engageButton.performClick();
        Dialog engage = ShadowDialog.getLatestDialog();
        assertEquals("100金币押金报名", ((TextView) engage.findViewById(R.id.btn_confirm)).getText().toString());
        engage.findViewById(R.id.btn_confirm).performClick();

        // The engage request completes asynchronously. The test waits until the latest dialog is
        // the confirmation, recognised by its tv_another view, before reading the recorded
        // request.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_another) != null));
        String body = api.request("/app/act/goldRaceEngage").getBody().readUtf8();
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("p1", param.getString("id"));
    }

    @Test
    public void aDepositAboveTheGoldOffersNoEngagement() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/act/goldRace", race(0, 0, 300));
        GoldRaceActivity activity = open();

        // Switching to the second tab makes period2Card, whose deposit of 1000 is above the 300
        // gold, the card that gets engaged.
        activity.findViewById(R.id.btn_tab2).performClick();
        activity.period2Card.engageButton.performClick();
        Dialog engage = ShadowDialog.getLatestDialog();
        engage.findViewById(R.id.btn_confirm).performClick();

        // Confirming must replace the engage dialog with a different dialog that is showing and
        // states the user's gold, instead of sending a request.
        assertTrue(ShadowDialog.getLatestDialog() != engage && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("我的金币：300金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_gold)).getText().toString());
        // The condition is always true, so this call is made only for its idling before the check
        // that no engage request was recorded.
        LocalApi.idleUntil(() -> true);
        assertNull(api.request("/app/act/goldRaceEngage"));
    }

    @Test
    public void aRunningSecondPeriodIsShownFirst() throws Exception {
        LocalApi.logIn("1", "t");
        // Period 1 has state 0 and period 2 has state 1, so the screen should open on the second
        // tab at page index 1. That card's button shows a label other than the deposit offer.
        api.answer("/app/act/goldRace", race(0, 1, 300));
        GoldRaceActivity activity = open();

        assertTrue(activity.btn_tab2.isSelected());
        assertEquals(1, activity.vp.getCurrentItem());
        assertEquals("去赚金币", activity.period2Card.engageButton.getText().toString());
    }

    @Test
    public void aWonPeriodIsAnnouncedOnceAndItsNextButtonEngages() throws Exception {
        LocalApi.logIn("1", "t");
        // String.replace changes every occurrence of the matched text, so each of the eight
        // periods gains the same previousInfo with state 2 and haveNext true.
        String won = race(0, 0, 300).replace("\"tips\":\"t\",\"overTimeSec\":600}",
                "\"tips\":\"t\",\"overTimeSec\":600,\"previousInfo\":{\"id\":\"old1\",\"period_id\":\"9\",\"state\":2,"
                        + "\"targetGold\":500,\"overTime\":\"20:00\",\"haveNext\":true}}");
        api.answer("/app/act/goldRace", won);
        GoldRaceActivity activity = open();

        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("500挑战赛20:00达标啦", ((TextView) win.findViewById(R.id.tv_title)).getText().toString());
        // Confirming the win dialog of a previous period that has a next one leads straight to the
        // engage dialog, offering period1's deposit of 100.
        win.findViewById(R.id.btn_confirm).performClick();
        assertEquals("100金币押金报名", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).getText().toString());

        // Opening the screen again with the same reply must not announce the same win. The latest
        // dialog may therefore have no title, or a title other than the win text.
        open();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) == null
                || !"500挑战赛20:00达标啦".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void theRecordButtonOpensTheHistory() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/act/goldRace", race(0, 0, 300));
        GoldRaceActivity activity = open();

        activity.findViewById(R.id.btn_history).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldRaceHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    private GoldRaceActivity open() throws Exception {
        // The rule-dialog flag is set to true and the auto-switch time to now, so the screen
        // treats the rule dialog as already shown and the switch animation as just played.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("have_show_gold_race_rule_dialog", true)
                .putLong("gold_race_auto_switch_anim_time", System.currentTimeMillis()).commit();
        GoldRaceActivity activity = Robolectric.buildActivity(GoldRaceActivity.class,
                GoldRaceActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.invite_success_lay.getVisibility() == View.VISIBLE));
        return activity;
    }
}
