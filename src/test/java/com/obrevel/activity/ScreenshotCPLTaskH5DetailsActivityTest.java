/*
 * Opens the partner-page CPL task screen with a task URL, an id and a feedback state in its
 * intent. It checks that the same URL reaches its WebView, then taps the feedback area and checks
 * that the feedback screen is started for the same id.
 */
package com.obrevel.activity;

import android.content.Intent;

import com.obrevel.cpl.CplFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A CPL task whose details are a partner's web page, as the CPL list opens it for an ad link. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotCPLTaskH5DetailsActivityTest {

    @Test
    public void thePartnersPageLoadsAndTheFeedbackOpensForTheTask() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotCPLTaskH5DetailsActivity.class)
                .putExtra("url", "http://127.0.0.1:9/cpl/66").putExtra("id", "66").putExtra("feedback_state", 0);
        ScreenshotCPLTaskH5DetailsActivity activity = Robolectric.buildActivity(ScreenshotCPLTaskH5DetailsActivity.class, intent).setup().get();

        // Only the URL handed to the WebView is checked, through its shadow; the page itself is
        // never opened.
        assertEquals("http://127.0.0.1:9/cpl/66", shadowOf(activity.mWebView).getLastLoadedUrl());
        activity.layout_feed_back.performClick();

        // The started intent is read from the activity's shadow rather than launched, so its
        // component and extras can be compared directly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CplFeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("66", next.getStringExtra("id"));
    }
}
