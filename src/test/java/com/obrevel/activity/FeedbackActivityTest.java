/*
 * Follows the customer-service page to feedback: the Intent started by its feedback button is
 * captured and used to build FeedbackActivity, which loads categories from
 * /app/about/questionCata. Submitting without a category toasts a prompt and sends nothing. After
 * item 1 is picked from the category dialog, submitting posts to /app/about/question/u1 with
 * cata_id 3 and the form-encoded email, then the screen finishes with "提交成功".
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, as the customer-service page's feedback button opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aQuestionIsSentUnderTheChosenCategory() throws Exception {
        // The user id "u1" is part of the path the question is posted to.
        LocalApi.logIn("u1", "t1");
        api.answer("/app/about/questionCata", "{\"code\":\"200\",\"data\":[{\"cata_id\":\"2\",\"cata_name\":\"任务问题\"},"
                + "{\"cata_id\":\"3\",\"cata_name\":\"提现问题\"}]}");
        api.answer("/app/about/question/u1", "{\"code\":\"200\"}");
        CustomerServiceWebviewActivity service = Robolectric.buildActivity(CustomerServiceWebviewActivity.class,
                CustomerServiceWebviewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "http://www.help.example/faq/help.html"))
                .setup().get();
        service.findViewById(R.id.btn_feed_back).performClick();
        Intent toFeedback = shadowOf(service).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());

        // Building from the captured Intent keeps whatever extras the service page put on it.
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
        // Categories load after setup, so the form is used only once the success layout shows.
        assertTrue(LocalApi.idleUntil(() -> feedback.success_lay.getVisibility() == View.VISIBLE));
        feedback.content_et.setText("提现一直没到账");
        feedback.email_et.setText("me@example.com");
        feedback.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> "请先选择问题类型".equals(ShadowToast.getTextOfLatestToast())));
        // No request was recorded, so the missing category stopped the submit before sending.
        assertNull(api.request("/app/about/question/u1"));

        feedback.question_cata_tv.performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second category, "提现问题" with cata_id "3".
        shadowOf(types).clickOnItem(1);
        assertEquals("提现问题", feedback.question_cata_tv.getText().toString());
        feedback.findViewById(R.id.submit_btn).performClick();

        assertTrue(LocalApi.idleUntil(feedback::isFinishing));
        // clone() reads a copy, leaving the recorded body itself unconsumed.
        String sent = api.request("/app/about/question/u1").getBody().clone().readUtf8();
        // The "@" in the email is form-encoded as "%40".
        assertTrue(sent.contains("cata_id=3") && sent.contains("email=me%40example.com"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
