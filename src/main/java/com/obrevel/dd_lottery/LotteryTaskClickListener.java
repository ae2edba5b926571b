/*
 * Routes a click on a lottery task by its kind. Web tasks open the sign webview with their subtask
 * list. Reward-video tasks play an ad for the first unfinished subtask and report it. Each jump
 * kind opens its own screen. Any other kind opens the main tab page and broadcasts a request to
 * start the task dialog. The checks run in a fixed order and the first match returns, so a task
 * matching two kinds takes the earlier branch.
 */
package com.obrevel.dd_lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.daily_sign.DailySignTaskBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.model.HomeEntryBean;

import analytics.EmptyActionCallback;
import analytics.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class LotteryTaskClickListener implements View.OnClickListener {

    public final RequestCallback callback;
    public final DdLotteryActivity activity;
    public final DailySignTaskBean task;

    public LotteryTaskClickListener(DdLotteryActivity activity, DailySignTaskBean task, RequestCallback callback) {
        this.activity = activity;
        this.task = task;
        this.callback = callback;
    }

    /**
     * Plays the ad for the given subtask; when the ad result is non-null, reports its task_id
     * through DdLotteryRewardHelper.reportVideo, which calls callback on the handler. The activity
     * parameter shadows the field of the same name.
     */
    public void claimTask(Activity activity, DailySignTaskDetailBean taskDetailBean, final RequestCallback callback) {
        GoldBoxClickListener.playRewardAd(activity, taskDetailBean, new EmptyActionCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String task_id = jsonObject.optString("task_id");
                DdLotteryRewardHelper.reportVideo(task_id, callback);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (task.isWebview()) {
            ArrayList<DailySignTaskDetailBean> tasks = task.tasks;
            if (tasks != null && !tasks.isEmpty()) {
                // lastPauseTime is stamped only when a screen or ad is actually opened, not when
                // the subtask list is null or empty.
                activity.lastPauseTime = System.currentTimeMillis();
                activity.startActivity(DdLotterySignWebview.createIntent(activity, task.tasks));
            }
            return;
        }
        if (task.isRewardVideo()) {
            ArrayList<DailySignTaskDetailBean> tasks = task.tasks;
            if (tasks == null || tasks.isEmpty()) {
                return;
            }
            // Play the first task that is not finished yet
            DailySignTaskDetailBean item = null;
            Iterator<DailySignTaskDetailBean> iterator = task.tasks.iterator();
            while (iterator.hasNext()) {
                DailySignTaskDetailBean bean = iterator.next();
                if (!bean.finish) {
                    item = bean;
                    break;
                }
            }
            // When every subtask is finished, the click does nothing and no time is stamped.
            if (item == null) {
                return;
            }
            activity.lastPauseTime = System.currentTimeMillis();
            claimTask(activity, item, callback);
            return;
        }
        if (task.isJumpToVip()) {
            Intent intent = new Intent(activity, MainTabActivity.class);
            intent.putExtra("currentPage", 3);
            activity.startActivity(intent);
            return;
        }
        if (task.isJumpToGoldBoxVip()) {
            // Launch goes through a home entry bean whose type is gold_box_vip; no other field is
            // set on it.
            HomeEntryBean bean = new HomeEntryBean();
            bean.type = "gold_box_vip";
            bean.launch(activity);
            return;
        }
        if (task.isJumpToWithdraw()) {
            TransferOutToWXActivity.launch(activity);
            return;
        }
        if (task.isJumpToInvite()) {
            InviteActivity.launch(activity, "notmaintabactivity");
            return;
        }
        if (task.isJumpToQuestionTask()) {
            TaskManageActivity.launch(activity);
            return;
        }
        if (task.isJumpToCplTask()) {
            CplTaskActivity.launch(activity);
            return;
        }
        if (task.isJumpToThirdPartyTask()) {
            ThirdPartyTaskActivity.launch(activity);
            return;
        }
        // Fallback for every kind not matched above; the broadcast is sent after the main tab page
        // is started.
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("currentPage", 0);
        activity.startActivity(intent);
        activity.sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
    }
}
