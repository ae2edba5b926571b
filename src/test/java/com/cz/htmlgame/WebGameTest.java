/*
 * Drives the Inact entry screen's three buttons and checks the page each one opens. jump1 opens
 * Useract with the address typed into et1. jump opens Useract with no address, which then loads a
 * registration url. jump2 opens CzActivity, which loads its own registration url. Loaded urls come
 * from the WebView's shadow and are URL-decoded so their JSON fields can be searched. Both game
 * WebViews must refuse mixed content. The last test installs a package in the shadow
 * PackageManager and calls the hall's "czandroid" bridge through reflection to ask whether apps
 * are installed.
 */
package com.cz.htmlgame;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.cz.gasdk.activity.CzActivity;
import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web game host: its entry screen opens a game page by address, or the game hall after registering the device. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {

    @Test
    public void anAddressTypedOnTheEntryOpensInTheGamePage() {
        Inact entry = Robolectric.buildActivity(Inact.class).setup().get();
        ((EditText) entry.findViewById(R.id.et1)).setText("http://127.0.0.1/game.html");
        // jump1 reads the typed address and passes it on in the intent it starts.
        entry.findViewById(R.id.jump1).performClick();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(Useract.class.getName(), next.getComponent().getClassName());
        // Useract is built from the intent the entry started, so it gets the same extras.
        Useract page = Robolectric.buildActivity(Useract.class, next).setup().get();
        assertEquals("http://127.0.0.1/game.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW stops a secure page from loading insecure http resources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page.findViewById(R.id.webView)).getSettings().getMixedContentMode());
    }

    @Test
    public void theGamePageWithoutAnAddressRegistersTheDeviceSigned() throws Exception {
        Inact entry = Robolectric.buildActivity(Inact.class).setup().get();
        // et1 is left empty, so Useract gets no address and falls back to the registration url.
        entry.findViewById(R.id.jump).performClick();

        Useract page = Robolectric.buildActivity(Useract.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // The JSON fields are percent-encoded inside the url, so it is decoded before searching.
        String loaded = URLDecoder.decode(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl(), "UTF-8");
        assertTrue(loaded, loaded.contains("act=fast_reg_json"));
        // The expected sign is computed with the same md5 helper over "5" followed by the device
        // id that Useract reports for this page.
        String sign = CzActivity.md5("5" + Useract.getTelephonyDeviceId(page));
        assertTrue(loaded, loaded.contains("\"sign\":\"" + sign + "\""));
    }

    @Test
    public void theHallRegistersTheDeviceWithTheSavedAccount() throws Exception {
        Inact entry = Robolectric.buildActivity(Inact.class).setup().get();
        entry.findViewById(R.id.jump2).performClick();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(CzActivity.class.getName(), next.getComponent().getClassName());
        CzActivity hall = Robolectric.buildActivity(CzActivity.class, next).setup().get();
        // The hall's WebView is read through its webView field.
        String loaded = URLDecoder.decode(shadowOf(hall.webView).getLastLoadedUrl(), "UTF-8");
        assertTrue(loaded, loaded.contains("act=fast_reg_json"));
        // The registration data must carry mid "5" and from "sdk".
        assertTrue(loaded, loaded.contains("\"mid\":\"5\""));
        assertTrue(loaded, loaded.contains("\"from\":\"sdk\""));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, hall.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theHallsPageLearnsWhetherAnAppIsInstalled() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installing the package in the shadow PackageManager makes lookups for it succeed in this
        // test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        CzActivity hall = Robolectric.buildActivity(CzActivity.class).setup().get();

        Object bridge = shadowOf(hall.webView).getJavascriptInterface("czandroid");
        // The bridge's class is not referenced in the test, so its method is found and called by
        // reflection.
        Method isInstalled = bridge.getClass().getMethod("CZisInstallApp", String.class);
        isInstalled.setAccessible(true);
        // invoke returns a boxed Integer, so 1 means installed and 0 means absent; a Boolean
        // result would fail these asserts.
        assertEquals(1, isInstalled.invoke(bridge, "com.example.game"));
        assertEquals(0, isInstalled.invoke(bridge, "com.example.absent"));
    }
}
