/*
 * Opens about us with its launch intent and checks that the version reads as the version code in
 * brackets followed by the name. It then checks that the site row opens MyWebview with the
 * official site URL as the url extra, and that the agreement row opens AgreementActivity.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.ApiClient;
import app.util2.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About us, as the person centre's about row opens it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theVersionIsShownAndTheSiteAndAgreementOpen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();

        // For version code 3 and name 1.0 the text would be [3]1.0.
        assertEquals("[" + StringUtils.getVersionCode() + "]" + StringUtils.getVersionName(),
                ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.official_site_lay).performClick();
        // getNextStartedActivity takes the intents in order, so the second call below sees only
        // the agreement screen.
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(MyWebview.class.getName(), site.getComponent().getClassName());
        assertEquals(ApiClient.getOfficialSiteUrl(), site.getStringExtra("url"));
        about.findViewById(R.id.layout_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
