/*
 * Exercises ObrevelService against the LocalApi rule's local server. The start() helper hands a
 * real MyAidlService binder to the shadow application so that the service's bind by action lands
 * on it, then starts the service and drains the main looper. The tests cover the AIDL answers
 * about login and the lock-screen switch, and the screen-off receiver opening LockScreenActivity
 * only for a logged-in user. They also cover the screen-on sign-task reminder being posted once,
 * and the receiver staying registered once across repeated starts and being removed on destroy.
 * LocalApi clears the user before each test, so a test without logIn runs logged out.
 */
package com.obrevel.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrevel.IMyAidlInterface;
import com.obrevel.activity.LockScreenActivity;
import com.obrevel.broadcast.ScreenStateReceiver;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.shortcut.NetworkStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background service that the splash starts: it binds MyAidlService by its action and asks it,
 * through IMyAidlInterface, whether to show the lock screen when the screen goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class ObrevelServiceTest {

    /**
     * The rule points the app's API settings at a local server and records every request; each
     * test sets its answers through api.answer.
     */
    @Rule
    public LocalApi api = new LocalApi();

    private final Application app = RuntimeEnvironment.getApplication();

    private ObrevelService start() {
        Intent bind = new Intent("com.obrevel.service.MyAidlService").setPackage(app.getPackageName());
        // Resolving the action first fails the test if the manifest does not map this action to
        // MyAidlService.
        assertEquals(MyAidlService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        MyAidlService aidl = Robolectric.buildService(MyAidlService.class, bind).create().get();
        // The shadow hands this binder to bindService calls for that component, so it has to be
        // registered before the service starts and binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyAidlService.class), aidl.onBind(bind));
        ObrevelService service = Robolectric.buildService(ObrevelService.class).create().startCommand(0, 1).get();
        // Robolectric delivers the connection callback through the main looper, so aidlService
        // stays null until this idle.
        shadowOf(app.getMainLooper()).idle();
        return service;
    }

    /** Lets the main looper and the background threads run a little. */
    private static void settle() throws InterruptedException {
        // The one-element array lets the lambda count. idleUntil returns on the twentieth check,
        // after 20 looper idles of 100 ms (2 s of looper time) and 19 real sleeps of 50 ms.
        final int[] rounds = {0};
        LocalApi.idleUntil(() -> ++rounds[0] >= 20);
    }

    @Test
    public void itBindsTheMainProcessServiceAndAsksItAboutTheUserAndTheLockScreenSwitch() throws Exception {
        LocalApi.logIn("81", "tk81");
        ObrevelService service = start();

        assertNotNull(service.aidlService);
        assertTrue(service.isLogined());
        assertTrue(service.isServiceEnabled());
        // Flipping the switch changes the next answer, so the service reads it on each call. It is
        // switched back on so the stored setting does not reach later tests.
        NetworkStatus.setLockscreenEnabled(false);
        assertFalse(service.isServiceEnabled());
        NetworkStatus.setLockscreenEnabled(true);
    }

    @Test
    public void itListensForTheScreenGoingOffAndTheScreenOffOpensTheLockScreen() throws Exception {
        LocalApi.logIn("81", "tk81");
        ObrevelService service = start();
        boolean registered = false;
        // The shadow lists every registered receiver with its filter; one entry that is this
        // service's receiver and has the screen-off action is enough.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver == service.screenStateReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(registered);

        // The receiver is called directly, so only its handling is tested, not broadcast delivery.
        service.screenStateReceiver.onReceive(service, new Intent(Intent.ACTION_SCREEN_OFF));

        assertNotNull(Screens.started(LockScreenActivity.class));
    }

    @Test
    public void aLoggedOutUsersScreenOffOpensNothing() throws Exception {
        // No logIn here, so the service runs with no user.
        ObrevelService service = start();

        service.screenStateReceiver.onReceive(service, new Intent(Intent.ACTION_SCREEN_OFF));

        // The test waits before checking that nothing started, so a start made later from another
        // thread is still caught.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theScreenComingOnShowsTheDaysSignTaskReminderOnce() throws Exception {
        LocalApi.logIn("81", "tk81");
        // Screen-on asks this path; an answer with 2 outstanding tasks should lead to one
        // notification.
        api.answer("/app/user/need_sign_task_number", "{\"code\":\"200\",\"need_sign_task_number\":2}");
        ObrevelService service = start();
        final android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // Notifications are counted first, so any that already exist do not affect the check.
        int before = shadowOf(notifications).size();

        service.screenStateReceiver.onReceive(service, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(LocalApi.idleUntil(() -> shadowOf(notifications).size() == before + 1));
        // A second screen-on must neither post again nor ask the server again, as the two checks
        // below show.
        service.screenStateReceiver.onReceive(service, new Intent(Intent.ACTION_SCREEN_ON));

        settle();
        assertEquals(before + 1, shadowOf(notifications).size());
        // Paths are matched by prefix, so requests that carry a query string are counted too.
        assertEquals(1, api.requests.stream().filter(r -> r.getPath().startsWith("/app/user/need_sign_task_number")).count());
    }

    @Test
    public void eachStartKeepsOneRegistrationAndStoppingTheServiceReleasesIt() throws Exception {
        // Two start commands with start ids 1 and 2 go to one instance, without the AIDL binder
        // being set up.
        org.robolectric.android.controller.ServiceController<ObrevelService> controller =
                Robolectric.buildService(ObrevelService.class).create().startCommand(0, 1).startCommand(0, 2);
        ObrevelService service = controller.get();
        assertEquals(1, registrationsOf(service));

        // destroy runs onDestroy, which has to unregister the receiver for the count to reach 0.
        controller.destroy();

        assertEquals(0, registrationsOf(service));
    }

    /**
     * Every registration of the service's own receiver is counted, whatever its filter, so a
     * double registration shows as 2.
     */
    private int registrationsOf(ObrevelService service) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == service.screenStateReceiver) count++;
        }
        return count;
    }
}
