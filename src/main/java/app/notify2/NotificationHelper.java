/*
 * Posts high-importance status-bar notifications on one channel, creating that channel before each
 * post on Android 8 and later. notifyReward builds an intent that launches the app and passes it,
 * with the app's label as title, to showNotification. Each post takes a new id from a shared
 * counter.
 */
package app.notify2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.AppEnvironmentHolder;

/**
 * Posts the app's own status-bar notifications (reminders, push messages, rewards) on one channel.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "dd_channel";

    /**
     * Notification id counter, shared by every post while the process lives.
     */
    private static int nextId = 1000;

    public static void showNotification(String title, String content, PendingIntent intent) {
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel again does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Post-increment: the first notification gets 1000, the next 1001, so a later one does not
        // replace an earlier one.
        manager.notify(nextId++, builder.build());
    }

    /** Tells the user a task paid out; tapping it opens the app. */
    public static void notifyReward(String price) {
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reward.
        PendingIntent intent = PendingIntent.getActivity(context, 2,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        showNotification(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                "恭喜获得奖励" + price + "元", intent);
    }
}
