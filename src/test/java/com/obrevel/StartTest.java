/*
 * Checks that Robolectric starts the manifest's application as MyApp and that it hands
 * AppEnvironmentHolder an environment built from itself: its context, its executor, a handler on
 * the main looper, its version name and channel. It also checks that install info has been loaded
 * by the time the application exists.
 */
package com.obrevel;

import android.app.Application;

import com.obrevel.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppEnvironment;
import app.AppEnvironmentHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theManifestsApplicationStartsAndHandsOnItsEnvironment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getInstance());
        AppEnvironment environment = AppEnvironmentHolder.getEnvironment();
        assertSame(app, environment.getContext());
        // The environment must share the application's executor instead of creating its own.
        assertSame(MyApp.getInstance().executor, environment.getExecutor());
        assertSame(app.getMainLooper(), environment.getHandler().getLooper());
        assertTrue(MyApp.installInfo.loaded);
        assertEquals("1.0", environment.getVersionName());
        assertEquals("obrevel", environment.getChannel());
    }
}
