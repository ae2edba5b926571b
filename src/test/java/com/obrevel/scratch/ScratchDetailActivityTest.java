/*
 * Opens one tier's scratch page with type and haveOther extras and drives it against LocalApi
 * answers for scratchDetail and scratchR. The detail load fills the remaining count and six reward
 * labels. The start button sends the first card's id to scratchR and, on success, shows the
 * scratch layer. A progress callback from that layer then opens the award dialog. Other tests
 * cover a refused scratch that keeps the card, toasts when no card is left, and a back press that
 * prompts once while cards remain. Requests are checked by decrypting their param field in
 * commonParams.
 */
package com.obrevel.scratch;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One tier's scratch page, as the cards page starts it: scratching a card reports it and shows its award. */
@RunWith(RobolectricTestRunner.class)
public class ScratchDetailActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Six rules with rewards 1 to 6; the sixth feeds rewardText6, so seeing 6 there shows the
     * whole list arrived in order.
     */
    private static final String RULES = "\"rewardRules\":[{\"reward\":\"1\"},{\"reward\":\"2\"},{\"reward\":\"3\"},"
            + "{\"reward\":\"4\"},{\"reward\":\"5\"},{\"reward\":\"6\"}]";

    /**
     * The type and haveOther extras are added to the intent from createIntent, as the cards page
     * sends them.
     */
    private ScratchDetailActivity open(String type, boolean haveOther) {
        android.content.Intent intent = ScratchDetailActivity.createIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("type", type);
        intent.putExtra("haveOther", haveOther);
        return Robolectric.buildActivity(ScratchDetailActivity.class, intent).setup().get();
    }

    /** The common parameters that a request carried, decrypted. */
    private static JSONObject commonParams(RecordedRequest request) throws Exception {
        // clone() reads a copy of the body buffer, so the recorded request stays readable for a
        // later look.
        String body = request.getBody().clone().readUtf8();
        // The param form field holds URL-encoded AES ciphertext of the JSON parameters. It is
        // extracted, URL-decoded, decrypted and parsed.
        return new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
    }

    @Test
    public void scratchingACardReportsItAndShowsItsAward() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/scratchDetail", "{\"code\":\"200\",\"data\":{\"cards\":[{\"id\":\"c1\",\"type\":\"1\"}]," + RULES + "}}");
        api.answer("/app/act/scratchR", "{\"code\":\"200\",\"data\":{\"result\":[true,false,true,false,false,false],"
                + "\"reward\":\"88金币\",\"tips\":\"已入账\"}}");
        final ScratchDetailActivity activity = open("1", true);
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        // One card in the list gives a remaining count of 1 in the label.
        assertEquals("今日剩余可刮张数：1张", activity.remainCountText.getText().toString());
        assertEquals("6", activity.rewardText6.getText().toString());
        // The tier from the intent reaches the server as the type parameter.
        assertEquals("1", commonParams(api.request("/app/act/scratchDetail")).getString("type"));

        activity.startButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.scratchView.getVisibility() == View.VISIBLE));
        // The scratch request reports the first card's id.
        assertEquals("c1", commonParams(api.request("/app/act/scratchR")).getString("id"));
        assertEquals(View.GONE, activity.startButton.getVisibility());
        // After a successful scratch answer no card is left locally.
        assertFalse(activity.presenter.loader.detail.haveCard());

        // the finger lifts with 30% of the layer left
        activity.scratchView.listener.onProgress(activity.scratchView, 0.3f);
        // Progress at 0.3 hides the scratch layer right away. The award dialog follows
        // asynchronously with the server's reward text.
        assertEquals(View.GONE, activity.scratchView.getVisibility());
        // The wait checks for tv_reward, not just any dialog, so the latest dialog must be the
        // award one.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("88金币", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
    }

    @Test
    public void aFailedScratchShowsTheServersMessageAndKeepsTheCard() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/scratchDetail", "{\"code\":\"200\",\"data\":{\"cards\":[{\"id\":\"c1\",\"type\":\"0\"}]," + RULES + "}}");
        // Code 300 is treated as a failure, and its msg becomes the toast.
        api.answer("/app/act/scratchR", "{\"code\":\"300\",\"msg\":\"卡片已过期\"}");
        final ScratchDetailActivity activity = open("0", true);
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));

        activity.startButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> "卡片已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, activity.scratchView.getVisibility());
        // A refused scratch leaves the card in place and the scratch layer hidden.
        assertTrue(activity.presenter.loader.detail.haveCard());
    }

    @Test
    public void withoutCardsStartToastsWhereToGoNext() throws Exception {
        // No logIn here; both pages below load from this one empty-card answer.
        api.answer("/app/act/scratchDetail", "{\"code\":\"200\",\"data\":{\"cards\":[]," + RULES + "}}");
        final ScratchDetailActivity silver = open("1", true);
        assertTrue(LocalApi.idleUntil(() -> silver.successLayout.getVisibility() == View.VISIBLE));
        silver.startButton.performClick();
        assertEquals("银豆卡已刮完，快去刮其他卡片吧", ShadowToast.getTextOfLatestToast());

        // A second page with tier 2 and haveOther false gets a different toast from the silver
        // page above.
        final ScratchDetailActivity only = open("2", false);
        assertTrue(LocalApi.idleUntil(() -> only.successLayout.getVisibility() == View.VISIBLE));
        only.startButton.performClick();
        assertEquals("刮刮卡已刮完，快做任务获卡片吧", ShadowToast.getTextOfLatestToast());
        // The detail load reached the server here too, without a logIn call.
        assertNotNull(api.request("/app/act/scratchDetail"));
    }

    @Test
    public void leavingWithCardsLeftPromptsOnceThenCloses() throws Exception {
        api.answer("/app/act/scratchDetail", "{\"code\":\"200\",\"data\":{\"cards\":[{\"id\":\"c1\",\"type\":\"2\"}]," + RULES + "}}");
        final ScratchDetailActivity activity = open("2", true);
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));

        // With a card left, the first back press only toasts and keeps the screen; the second one
        // finishes it.
        activity.onBackPressed();
        assertEquals("还有卡未刮，刮卡100%有奖～试试手气", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
