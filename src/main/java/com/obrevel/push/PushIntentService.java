/*
 * Receives push messages through the push SDK's GTIntentService callbacks and turns each
 * pass-through payload into a system notification. onReceiveMessageData decodes the payload bytes
 * as JSON into a PushBean with Gson. It then passes the bean's title and subtitle to
 * NotificationHelper, together with the PendingIntent that buildPendingIntent picks for the tap.
 * Every other callback is empty, so client ids, online state, command results and SDK-shown
 * notifications are ignored.
 */
package com.obrevel.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.Welcome;
import com.obrevel.application.MyApp;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.PushBean;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import app.AppEnvironmentHolder;
import app.notify2.NotificationHelper;
import app.util2.LogUtils2;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

    }

    /**
     * Starts from a PendingIntent for Welcome and replaces it with the first matching target,
     * checked in this order: entryBean's own launch intent, TaskManageActivity,
     * ScreenshotTaskActivity, CplTaskActivity, MyWebview with bean.url, GoldTreeActivity. A bean
     * that matches none keeps the Welcome default, and a bean with entryBean set wins even when
     * other flags are also true.
     */
    public final PendingIntent buildPendingIntent(PushBean bean) {
        Intent launchIntent = new Intent(MyApp.getInstance(), Welcome.class);
        // Every branch uses request code 1 with FLAG_UPDATE_CURRENT. Notifications whose intents
        // are equal under Intent.filterEquals therefore share one PendingIntent, and its extras
        // are replaced by the latest one built.
        PendingIntent pi = PendingIntent.getActivity(MyApp.getInstance(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Context context = AppEnvironmentHolder.getEnvironment().getContext();

        if (bean.entryBean != null) {
            pi = PendingIntent.getActivity(context, 1, bean.entryBean.getLaunchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (bean.toQuestionList()) {
            pi = PendingIntent.getActivity(context, 1, TaskManageActivity.getLaunchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (bean.toScreenshotList()) {
            launchIntent = new Intent(context, ScreenshotTaskActivity.class);
            pi = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (bean.toScreenshotGameList()) {
            launchIntent = new Intent(context, CplTaskActivity.class);
            pi = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (bean.toWebview()) {
            launchIntent = MyWebview.getStartIntent(context, null, bean.url, "normaltype", "");
            pi = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (bean.toGoldTree()) {
            launchIntent = new Intent(context, GoldTreeActivity.class);
            pi = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pi;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        if (payload != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android; a null payload
            // produces no notification at all.
            String data = new String(payload);
            try {
                LogUtils2.logInfo("onReceive " + data);

                Gson gson = new Gson();
                PushBean bean = gson.fromJson(data, PushBean.class);
                NotificationHelper.showNotification(bean.title, bean.subtitle, buildPendingIntent(bean));
            } catch (Exception e) {
                LogUtils2.logInfo("onReceive Exception " + new String(payload));
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
