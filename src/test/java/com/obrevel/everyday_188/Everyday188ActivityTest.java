/*
 * Exercises the 188 page against canned answers: the load, the task fetch, the timed red packet,
 * the leave prompt, the error layout and the withdraw draw at a balance of 20. commonParams
 * extracts the AES-encrypted "param" field from a recorded form body and decodes it to JSON, so
 * tests can check what the page sent. open() waits for either the success layout or the error
 * layout. Default preferences are cleared after each test.
 */
package com.obrevel.everyday_188;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 188-a-day page, as a home entry or a banner opens it: earning towards 20 yuan and its red packets. */
@RunWith(RobolectricTestRunner.class)
public class Everyday188ActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * The regex keeps only the value after "param=", up to the next '&' or the end. That value is
     * URL-decoded first because the body is form-encoded, then decrypted. clone() reads a copy and
     * leaves the recorded body unconsumed.
     */
    private static JSONObject commonParams(RecordedRequest request) throws Exception {
        String body = request.getBody().clone().readUtf8();
        return new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
    }

    private Everyday188Activity open() throws Exception {
        final Everyday188Activity activity = Robolectric.buildActivity(Everyday188Activity.class,
                Everyday188Activity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE
                || activity.netErrLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void belowTwentyTheButtonFetchesATaskAndOpensTheTaskList() throws Exception {
        LocalApi.logIn("7", "tk");
        // A balance of 12.5 is below 20, so the button fetches a task; the tips text is shown
        // exactly as sent.
        api.answer("/app/act/everyday188Gain", "{\"code\":\"200\",\"data\":{\"balance\":12.5,\"tips\":\"再赚7.5元\",\"cplList\":[]}}");
        api.answer("/app/act/everyday188GainTask", "{\"code\":\"200\",\"data\":{\"type\":\"1\"}}");
        Everyday188Activity activity = open();
        assertEquals(View.VISIBLE, activity.successLayout.getVisibility());
        assertEquals("再赚7.5元", activity.tipsText.getText().toString());

        activity.submitBtn.performClick();
        // The task fetch is asynchronous, so the test waits for a started activity before reading
        // it.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CplTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTimedRedPacketAtZeroIsClaimedAndItsRewardShown() throws Exception {
        LocalApi.logIn("7", "tk");
        // A countdown of 0 makes the timed packet claimable at once; its id "L9" and type "2" are
        // expected back in the claim parameters.
        api.answer("/app/act/everyday188Gain", "{\"code\":\"200\",\"data\":{\"balance\":3,"
                + "\"limitedRedPackage\":{\"id\":\"L9\",\"type\":\"2\",\"countdown\":0}}}");
        api.answer("/app/act/everyday188GainReward", "{\"code\":\"200\",\"data\":{\"reward\":\"￥1.20\",\"balance\":4.2}}");
        Everyday188Activity activity = open();
        assertEquals(View.VISIBLE, activity.limitedTimeCountdown.getVisibility());

        activity.limitedTimeCountdown.performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardRedPackageDialog));
        JSONObject params = commonParams(api.request("/app/act/everyday188GainReward"));
        assertEquals("L9", params.getString("id"));
        assertEquals("2", params.getString("type"));
        RewardRedPackageDialog dialog = (RewardRedPackageDialog) ShadowDialog.getLatestDialog();
        // Type "2" is shown with the timed red packet label.
        assertEquals("限时红包", dialog.typeView.getText().toString());
        assertEquals("￥1.20", dialog.rewardView.getText().toString());
        // The gap is taken from the returned balance, not the loaded one: 20 − 4.2 = 15.80, shown
        // with two decimals.
        assertEquals("仅差￥15.80就能提现", dialog.tipsView.getText().toString());
    }

    @Test
    public void aFailedTaskFetchShowsTheServersMessage() throws Exception {
        // There is no log-in, and a balance of 1 keeps the button on the task-fetch path.
        api.answer("/app/act/everyday188Gain", "{\"code\":\"200\",\"data\":{\"balance\":1}}");
        api.answer("/app/act/everyday188GainTask", "{\"code\":\"301\",\"msg\":\"今日任务已领完\"}");
        Everyday188Activity activity = open();

        activity.submitBtn.performClick();
        assertTrue(LocalApi.idleUntil(() -> "今日任务已领完".equals(ShadowToast.getTextOfLatestToast())));
        // A refused fetch shows only the server's msg as a toast and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTwentyAsksOnceADay() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/everyday188Gain", "{\"code\":\"200\",\"data\":{\"balance\":8}}");
        Everyday188Activity activity = open();

        // With a balance of 8, below 20, the return button shows the hint dialog instead of
        // finishing.
        activity.findViewById(R.id.btn_return).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint != null && hint.isShowing());
        assertFalse(activity.isFinishing());

        // Once the hint has been shown, the next back press finishes the page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        api.answer("/app/act/everyday188Gain", "{\"code\":\"500\"}");
        Everyday188Activity activity = open();
        assertEquals(View.VISIBLE, activity.netErrLayout.getVisibility());
        assertEquals(View.GONE, activity.successLayout.getVisibility());
    }

    @Test
    public void atTwentyTheWithdrawDrawSpinsToItsPrizeAndShowsIt() throws Exception {
        LocalApi.logIn("7", "tk");
        StringBuilder prizes = new StringBuilder();
        // Builds eight prizes with ids and amounts "1" to "8"; the draw answer picks id "6", one
        // of these.
        for (int i = 1; i <= 8; i++) {
            prizes.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"amount\":\"").append(i).append("\"}");
        }
        // At a balance of 20, the submit button opens the draw dialog instead of fetching a task,
        // and the draw request sends task_id "T20" as id.
        api.answer("/app/act/everyday188Gain", "{\"code\":\"200\",\"data\":{\"balance\":20,\"task_id\":\"T20\",\"lotteryData\":[" + prizes + "]}}");
        api.answer("/app/act/everyday188withdrawLottery", "{\"code\":\"200\",\"data\":{\"id\":\"6\",\"reward\":\"￥20.00\"}}");
        Everyday188Activity activity = open();

        activity.submitBtn.performClick();
        // The draw dialog opens synchronously on the click, so it is read without idling.
        Dialog lottery = ShadowDialog.getLatestDialog();
        lottery.findViewById(R.id.btn_submit).performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn) != null));
        assertEquals("T20", commonParams(api.request("/app/act/everyday188withdrawLottery")).getString("id"));
        TextView reward = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward);
        assertEquals("￥20.00", reward.getText().toString());
        // The draw dialog is closed by the time the reward dialog shows.
        assertFalse(lottery.isShowing());
    }
}
