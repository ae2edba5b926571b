package com.obrevel;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.Welcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import analytics.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash, from the launcher, on a first start: it leads to the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void aFirstStartGoesFromTheSplashToTheGuide() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Robolectric.buildActivity(Welcome.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
