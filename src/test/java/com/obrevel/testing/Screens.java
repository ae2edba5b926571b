package com.obrevel.testing;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obrevel.activity.Welcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What tests start and wait for: the app's start, a screen being started, a toast; and whether a view can be seen. */
public class Screens {

    /** Starts the app at its splash, with the permissions that the start asks for allowed. */
    public static void startTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Welcome.class).setup();
    }

    /** Runs the main looper until an activity of this class is started (from any thread); null if none within ten seconds. */
    public static Intent started(final Class<?> screen) throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        LocalApi.idleUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until a toast with this text shows. */
    public static boolean toastShown(final String text) throws InterruptedException {
        return LocalApi.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a user sees this view when its screen opens: shown, with a size, and wholly inside the window. */
    public static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }
}
