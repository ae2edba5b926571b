/*
 * Tests the account appeal screen, opened with a mobile extra, against LocalApi. A filled-in
 * appeal is sent with that mobile as login_id and the email form-encoded, and the success layout
 * replaces the form. A content under ten characters or a malformed email gets a toast and sends
 * nothing, and a refusal from the server shows its msg as a toast. Another test checks that the
 * please-wait dialog is closed even when the answer arrives before the dialog has been shown.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obrevel.R;
import com.obrevel.application.MyApp;

import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account appeal, as the login screen opens it for a refused account. */
@RunWith(RobolectricTestRunner.class)
public class AccountAppealActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The mobile extra is what the appeal later sends as login_id.
     */
    private AccountAppealActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAppealActivity.class).putExtra("mobile", "13812345678");
        return Robolectric.buildActivity(AccountAppealActivity.class, intent).setup().get();
    }

    /** The screen with an appeal and an email typed in, and the server taking appeals. */
    private AccountAppealActivity filledIn() {
        api.answer("/app/about/appeal", "{\"code\":\"200\"}");
        AccountAppealActivity appeal = open();
        // The content is long enough to pass the length check that the third test trips with a
        // two-character text.
        appeal.contentET.setText("我的账号被误封了，请帮忙处理一下");
        appeal.emailET.setText("me@example.com");
        return appeal;
    }

    @Test
    public void theAppealIsSentForTheAccountAndConfirmed() throws Exception {
        final AccountAppealActivity appeal = filledIn();

        appeal.findViewById(R.id.btn_comp).performClick();

        assertTrue(LocalApi.idleUntil(() -> appeal.submit_successfully_layout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, appeal.appeal_lay.getVisibility());
        // clone reads a copy, so the recorded body can still be read again.
        String sent = api.request("/app/about/appeal").getBody().clone().readUtf8();
        // Form encoding turns @ into %40.
        assertTrue(sent.contains("login_id=13812345678") && sent.contains("email=me%40example.com"));
    }

    @Test
    public void thePleaseWaitDialogClosesOnceTheAppealIsAnsweredEvenIfItOpensLate() throws Exception {
        final AccountAppealActivity appeal = filledIn();
        // The app's shared executor is watched to tell when the send has finished.
        ThreadPoolExecutor executor = MyApp.getInstance().executor;

        appeal.findViewById(R.id.btn_comp).performClick();
        // the answer comes back before the main thread gets round to opening the dialog
        for (int i = 0; i < 200 && (api.request("/app/about/appeal") == null || executor.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }

        assertTrue(LocalApi.idleUntil(() -> appeal.submit_successfully_layout.getVisibility() == View.VISIBLE));
        // Background work is drained before the dialog is checked, so a late show-then-dismiss has
        // already run.
        LocalApi.awaitBackgroundWork();
        assertFalse(appeal.pd.isShowing());
    }

    @Test
    public void aShortAppealOrABadEmailIsNotSentAndARefusalShowsWhy() throws Exception {
        // Code 400 with a msg is the refusal whose msg should be shown.
        api.answer("/app/about/appeal", "{\"code\":\"400\",\"msg\":\"今日已申诉\"}");
        AccountAppealActivity appeal = open();
        appeal.contentET.setText("太短");
        appeal.findViewById(R.id.btn_comp).performClick();
        assertEquals("请输入不少于10个字的申诉信息", ShadowToast.getTextOfLatestToast());
        appeal.contentET.setText("我的账号被误封了，请帮忙处理一下");
        appeal.emailET.setText("not-an-email");
        appeal.findViewById(R.id.btn_comp).performClick();
        assertEquals("请输入合法邮箱地址", ShadowToast.getTextOfLatestToast());
        // Neither failed check reached the server.
        assertNull(api.request("/app/about/appeal"));

        appeal.emailET.setText("me@example.com");
        appeal.findViewById(R.id.btn_comp).performClick();
        // The refusal's msg comes back as a toast once the request is answered.
        assertTrue(LocalApi.idleUntil(() -> "今日已申诉".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal leaves the success layout hidden.
        assertEquals(View.GONE, appeal.submit_successfully_layout.getVisibility());
    }
}
