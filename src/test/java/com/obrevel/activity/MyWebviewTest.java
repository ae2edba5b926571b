/*
 * Drives MyWebview in two ways. First, through the about screen's partner row: the test checks the
 * started intent, the loaded URL, the header title, and that the left header button finishes the
 * activity. Second, from getStartIntent with a URL and a type string: a title reported to the web
 * chrome client fills the title view.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser, as the about screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyWebviewTest {

    @Test
    public void thePartnerRowOpensThePageUnderItsTitleAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        about.findViewById(R.id.partner_lay).performClick();
        // The click is recorded, not run. The recorded intent is then passed to buildActivity, so
        // the web view gets exactly the extras the about screen put in.
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(MyWebview.class.getName(), intent.getComponent().getClassName());

        MyWebview web = Robolectric.buildActivity(MyWebview.class, intent).setup().get();

        assertEquals(ApiClient.getPartnerUrl(), shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("市场合作", ((TextView) web.findViewById(R.id.maintab_activity_head_middle)).getText().toString());
        web.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void withoutATitleThePageTitleIsShown() {
        Intent intent = MyWebview.getStartIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page", "normaltype");
        MyWebview web = Robolectric.buildActivity(MyWebview.class, intent).setup().get();

        // Calls the registered WebChromeClient directly to stand in for the page reporting its
        // title, since no real page loads here.
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, "Page title");

        assertEquals("Page title", web.titleView.getText().toString());
    }
}
