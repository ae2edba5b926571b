/*
 * Robolectric tests that build AgreementActivity with or without a "type" extra and check which
 * bundled asset page its WebView field wv loaded, read through the shadow's last loaded URL. They
 * also check that the header's left button finishes the screen, and that every type from
 * TYPE_AGREEMENT to TYPE_TAX_AGREEMENT loads an asset that exists and holds a title tag.
 */
package com.obrevel.activity;

import android.content.Intent;

import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms that the login and the guide open by type. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void thePrivacyTypeShowsThePrivacyTermsAndBackCloses() {
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                        .putExtra("type", AgreementActivity.TYPE_PRIVACY)).setup().get();

        assertEquals("file:///android_asset/privacy.html", shadowOf(screen.wv).getLastLoadedUrl());
        screen.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutATypeTheUserAgreementShows() {
        // The Intent has no extras, so agreement.html is what the screen falls back to.
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("file:///android_asset/agreement.html", shadowOf(screen.wv).getLastLoadedUrl());
    }

    @Test
    public void eachTypesPageIsShippedWithTheApp() throws Exception {
        // Every int between the two constants is tried, so the test assumes the type constants
        // form one contiguous range.
        for (int type = AgreementActivity.TYPE_AGREEMENT; type <= AgreementActivity.TYPE_TAX_AGREEMENT; type++) {
            AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", type)).setup().get();
            String page = shadowOf(screen.wv).getLastLoadedUrl().replace("file:///android_asset/", "");
            // try-with-resources closes each asset stream before the next type is tried.
            try (InputStream in = screen.getAssets().open(page)) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
            }
        }
    }
}
