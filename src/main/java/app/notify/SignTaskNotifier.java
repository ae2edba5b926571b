/*
 * Posts at most one reminder a day about pending sign-in tasks. run hands the work to the
 * environment's executor. That work stops if the date stored under "sign_task_notification" equals
 * today's formatted date. Otherwise it fetches the count, saves today's date after any successful
 * fetch, and shows a notification that opens TaskManageActivity only when the count is above zero.
 */
package app.notify;

import android.app.PendingIntent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obrevel.activity.TaskManageActivity;

import app.AppEnvironmentHolder;
import app.notify2.NotificationHelper;
import app.util2.StringUtils;

public class SignTaskNotifier implements Runnable {

    public static SignTaskNotifier instance;

    public static SignTaskNotifier getInstance() {
        if (instance == null) {
            instance = new SignTaskNotifier();
        }
        return instance;
    }

    @Override
    public void run() {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isNotifiedToday()) {
                    return;
                }

                SignTaskCountFetcher fetcher = new SignTaskCountFetcher();
                boolean success = fetcher.fetchNeedSignTaskCount();

                if (success) {
                    // Saving before checking the count means a day with zero pending tasks is
                    // still marked as done. A failed fetch saves nothing, so a later run tries
                    // again.
                    saveNotifiedDate();

                    if (fetcher.needSignTaskNumber > 0) {
                        NotificationHelper.showNotification("豆豆趣玩", "今日你还有签到任务没做哦~",
                                PendingIntent.getActivity(AppEnvironmentHolder.getEnvironment().getContext(), 1,
                                        TaskManageActivity.getLaunchIntent(AppEnvironmentHolder.getEnvironment().getContext()), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }
            }
        });
    }

    public final boolean isNotifiedToday() {
        String notifiedDate = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .getString("sign_task_notification", null);
        String nowDateString = StringUtils.formatDate(System.currentTimeMillis());
        // An empty formatted date never counts as notified, so the check then always falls through
        // to a fetch.
        return !TextUtils.isEmpty(nowDateString) && nowDateString.equals(notifiedDate);
    }

    public final void saveNotifiedDate() {
        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit()
                .putString("sign_task_notification", StringUtils.formatDate(System.currentTimeMillis()))
                .commit();
    }
}
