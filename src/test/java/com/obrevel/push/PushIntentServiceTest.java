/*
 * Feeds pass-through messages to the push service's onReceiveMessageData and inspects the
 * notification it posts. The push helper builds the service, hands it a transmit message whose
 * payload is the given JSON bytes, and expects exactly one notification. The title and subtitle
 * become the notification's title and text. The content intent's saved intent names the screen to
 * open: the splash when no type is given, the gold tree for type gold_tree.
 */
package com.obrevel.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.igexin.sdk.message.GTTransmitMessage;
import com.obrevel.activity.Welcome;
import com.obrevel.gold_tree.GoldTreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pass-through push messages become notifications that open the screen the message names. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification push(String json) {
        // create() runs the service's onCreate before the message arrives.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onReceiveMessageData(app, new GTTransmitMessage("appid", "task", "message", json.getBytes(),
                app.getPackageName(), "client"));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Robolectric resets the notification manager between tests, so a count other than 1 means
        // this one message posted more or fewer notifications.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void aMessageShowsItsTitleAndOpensTheAppFromTheSplash() {
        Notification notification = push("{\"title\":\"New tasks\",\"subtitle\":\"Earn today\"}");

        assertEquals("New tasks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Earn today", notification.extras.getString(Notification.EXTRA_TEXT));
        // shadowOf on the PendingIntent returns the Intent it was built from, so the target class
        // is checked without firing it.
        assertEquals(Welcome.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aGoldTreeMessageOpensTheGoldTree() {
        Notification notification = push("{\"title\":\"Gold\",\"subtitle\":\"ripe\",\"type\":\"gold_tree\"}");

        assertEquals(GoldTreeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
