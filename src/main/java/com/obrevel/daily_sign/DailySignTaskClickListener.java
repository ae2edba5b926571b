/*
 * Routes a tap on a daily sign-in task to the action its type calls for. onClick checks the task's
 * type predicates in a fixed order and acts on the first that matches. A webview task opens
 * DailySignWebview with all its details. A reward-video task plays the ad for the first unfinished
 * detail and reports it through DailySignReporter. Each other type launches its own screen, and an
 * unmatched type opens MainTabActivity and sends a broadcast.
 */
package com.obrevel.daily_sign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import analytics.EmptyActionCallback;
import analytics.RequestCallback;

import com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.mini_program.MiniProgramActivity;
import com.obrevel.model.HomeEntryBean;

import org.json.JSONObject;

public class DailySignTaskClickListener implements View.OnClickListener {
    public final Activity activity;
    public final DailySignTaskBean task;
    public final RequestCallback callback;
    /**
     * Used only when building the DailySignWebview intent.
     */
    public String sourcePage;



    public DailySignTaskClickListener(Activity activity, String sourcePage, DailySignTaskBean task, RequestCallback callback) {
        super();
        this.activity = activity;
        this.sourcePage = sourcePage;
        this.task = task;
        this.callback = callback;
    }

    public void claimTask(Activity activity, DailySignTaskDetailBean dailySignTaskDetail, RequestCallback callback){
        // Only the ad's success is handled: the caller's callback runs only after the video report
        // itself returns code 200, and a null data object skips the report.
        GoldBoxClickListener.playRewardAd(activity, dailySignTaskDetail, new EmptyActionCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if(data != null){
                    DailySignReporter.reportVideo(data.optString("task_id"), callback);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(task.isWebview()){
            // A webview or video task with no details does nothing at all and does not fall
            // through to the later branches.
            if(task.tasks == null || task.tasks.isEmpty()){
                return;
            }
            Intent intent = DailySignWebview.createIntent(activity, task.tasks, sourcePage);
            activity.startActivity(intent);
        }else  if(task.isRewardVideo()){
            if(task.tasks == null || task.tasks.isEmpty()){
                return;
            }
            // Finished details are skipped and only the first unfinished one is played; if all are
            // finished, the tap does nothing.
            for(DailySignTaskDetailBean dailySignTaskDetail: task.tasks){
                if(dailySignTaskDetail.finish){
                    continue;
                }
                claimTask(activity, dailySignTaskDetail, callback);
                break;
            }
        }else if(task.isJumpToVip()){
            Intent intent = new Intent(activity, MainTabActivity.class);
            // currentPage is 3 here and 0 in the fallback branch.
            intent.putExtra("currentPage", 3);
            activity.startActivity(intent);
        }else if(task.isJumpToGoldBoxVip()){
            HomeEntryBean homeEntryBean = new HomeEntryBean();
            homeEntryBean.type = "gold_box_vip";
            homeEntryBean.launch(activity);
        }else if(task.isJumpToWithdraw()){
            TransferOutToWXActivity.launch(activity);
        }else if(task.isJumpToInvite()){
            InviteActivity.launch(activity,"notmaintabactivity");
        }else if(task.isJumpToQuestionTask()){
            TaskManageActivity.launch(activity);
        }else if(task.isJumpToCplTask()){
            CplTaskActivity.launch(activity);
        }else if(task.isJumpToThirdPartyTask()){
            ThirdPartyTaskActivity.launch(activity);
        }else if(task.isMiniProgram()){
            MiniProgramActivity.launch(activity);
        }else if(task.isGoldBox()) {
            GoldTreeActivity.launch(activity);
        }
        else{
            Intent intent = new Intent(activity, MainTabActivity.class);
            intent.putExtra("currentPage", 0);
            activity.startActivity(intent);
            // The broadcast is sent right after the activity is started. Its action string is the
            // only link to whatever receives it, so it must stay identical on both sides.
            activity.sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
        }
    }
}
